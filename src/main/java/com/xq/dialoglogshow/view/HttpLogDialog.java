/*
 * A full-screen dialog that pages through the records of an IShowLoadDataCallback. loadPage runs
 * the callback on a single worker thread shared by all instances, then posts the result to
 * showPage on the main thread. This means loads run one at a time and their results arrive in the
 * order they were requested. The dialog switches between a list mode (list and paging buttons) and
 * a detail mode (tabs, detail text and share button). A non-null openRecord marks detail mode.
 * Back leaves detail mode before it closes the dialog. Fields missing from a record are shown as
 * empty text.
 */
package com.xq.dialoglogshow.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.xq.dialoglogshow.IShowLoadDataCallback;
import com.xq.dialoglogshow.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The HTTP-log dialog: a paged list of records (newest first); a tap opens one record, whose
 * url, params, response, info or whole JSON the tabs show and the share button sends.
 */
public class HttpLogDialog extends Dialog {

    public static final String TAG = "ShowLog";
    /**
     * Page n asks for offset n*20 and limit 20. A page that comes back with all 20 rows turns on
     * the next button.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * The executor is static, so every dialog shares its one thread, and loads from different
     * dialogs wait behind each other.
     */
    private static final ExecutorService LOADER = Executors.newSingleThreadExecutor();
    /**
     * The order here matches the tabs array and the cases 0 to 4 in selectTab.
     */
    private static final String[] TAB_NAMES = {"URL", "Params", "Response", "Info", "All"};

    private final Handler main = new Handler(Looper.getMainLooper());
    private final IShowLoadDataCallback source;
    private final boolean debug;
    private final RecordAdapter adapter = new RecordAdapter();
    private final TextView[] tabs = new TextView[TAB_NAMES.length];

    private TextView currentDate;
    private ListView list;
    private View loading;
    private TextView previous;
    private TextView next;
    private View tabLayout;
    private TextView detail;
    private TextView share;
    /**
     * The zero-based index of the page on screen. It changes only when a result arrives, not when
     * a load is requested.
     */
    private int page;
    /**
     * Non-null exactly while a record is open in detail mode. selectTab and shareRecord do nothing
     * while it is null.
     */
    private JSONObject openRecord;

    public HttpLogDialog(Activity activity, IShowLoadDataCallback source, boolean debug) {
        super(activity, R.style.dialog_httplog);
        // ShowLogManager compares this owner with each destroyed activity to decide when to close
        // the dialog.
        setOwnerActivity(activity);
        this.source = source;
        this.debug = debug;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_log_sdk_httplog_layout);
        Window window = getWindow();
        if (window != null) {
            // The layout is set after setContentView so that the dialog fills the screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        currentDate = findViewById(R.id.show_app_dialog_httplog_currentdate);
        list = findViewById(R.id.show_app_dialog_httplog_list);
        loading = findViewById(R.id.show_app_dialog_httplog_loading);
        previous = findViewById(R.id.show_app_dialog_httplog_previous);
        next = findViewById(R.id.show_app_dialog_httplog_next);
        tabLayout = findViewById(R.id.app_dialog_httplog_tablayout);
        detail = findViewById(R.id.show_sdk_id_dialog_http_log_tvbig);
        share = findViewById(R.id.show_sdk_id_dialog_http_log_share);
        tabs[0] = findViewById(R.id.show_sdk_id_dialog_http_log_tv1);
        tabs[1] = findViewById(R.id.show_sdk_id_dialog_http_log_tv2);
        tabs[2] = findViewById(R.id.show_sdk_id_dialog_http_log_tv3);
        tabs[3] = findViewById(R.id.show_sdk_id_dialog_http_log_tv4);
        tabs[4] = findViewById(R.id.show_sdk_id_dialog_http_log_tv5);

        detail.setMovementMethod(new ScrollingMovementMethod());
        list.setAdapter(adapter);
        // getItem returns null for entries that are not JSON objects, and openRecord ignores null,
        // so tapping such a row does nothing.
        list.setOnItemClickListener((parent, view, position, id) -> openRecord((JSONObject) adapter.getItem(position)));
        // From page 0 this asks for page -1, which loadPage rejects. The button is disabled on
        // page 0 in any case.
        previous.setOnClickListener(v -> loadPage(page - 1));
        next.setOnClickListener(v -> loadPage(page + 1));
        for (int i = 0; i < tabs.length; i++) {
            final int tab = i;
            tabs[i].setText(TAB_NAMES[i]);
            tabs[i].setOnClickListener(v -> selectTab(tab));
        }
        share.setOnClickListener(v -> shareRecord());
        // OK goes through onBackPressed, so in detail mode it returns to the list instead of
        // closing the dialog.
        findViewById(R.id.show_app_dialog_confirm_btnok).setOnClickListener(v -> onBackPressed());

        showList();
        loadPage(0);
    }

    @Override
    public void onBackPressed() {
        if (openRecord != null) {
            showList();
        } else {
            dismiss();
        }
    }

    private void loadPage(final int target) {
        if (target < 0 || source == null) {
            return;
        }
        // Both paging buttons stay disabled until the result is shown, so repeated taps cannot
        // queue up extra loads.
        loading.setVisibility(View.VISIBLE);
        previous.setEnabled(false);
        next.setEnabled(false);
        LOADER.execute(() -> {
            JSONArray records;
            try {
                // The offset is computed as a long so that a large page index cannot overflow an
                // int. For example, page 3 gives offset 60 and limit 20.
                records = source.loadData((long) target * PAGE_SIZE, PAGE_SIZE);
            } catch (Exception e) {
                Log.e(TAG, "loading page " + target + " failed", e);
                records = null;
            }
            // A thrown error and a null answer are both treated as an empty page. That empties the
            // list, shows "no records" and disables next.
            final JSONArray result = records == null ? new JSONArray() : records;
            if (debug) {
                Log.d(TAG, "page " + target + ": " + result);
            }
            // The views may only be touched on the main thread, so the result is handed back
            // there.
            main.post(() -> showPage(target, result));
        });
    }

    private void showPage(int target, JSONArray records) {
        page = target;
        adapter.records = records;
        adapter.notifyDataSetChanged();
        // Jumps back to the first row, which otherwise would keep the scroll position of the
        // previous page.
        list.setSelection(0);
        loading.setVisibility(View.GONE);
        previous.setEnabled(page > 0);
        // With 45 records, pages 0 and 1 are full and page 2 holds 5 rows, so next is off on page
        // 2. With exactly 40 records, page 1 is full and next leads to an empty page 2.
        next.setEnabled(records.length() >= PAGE_SIZE);
        String range;
        if (records.length() == 0) {
            range = "no records";
        } else {
            // Records come newest first, so the range reads from the newest time to the oldest. A
            // record without "time" leaves its side of the range empty.
            range = formatTime(records.optJSONObject(0)) + " ~ " + formatTime(records.optJSONObject(records.length() - 1));
        }
        // The page number is shown counting from 1.
        currentDate.setText("Page " + (page + 1) + "  " + range);
    }

    private void showList() {
        openRecord = null;
        list.setVisibility(View.VISIBLE);
        previous.setVisibility(View.VISIBLE);
        next.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.GONE);
        detail.setVisibility(View.GONE);
        share.setVisibility(View.GONE);
    }

    private void openRecord(JSONObject record) {
        if (record == null) {
            return;
        }
        openRecord = record;
        list.setVisibility(View.GONE);
        previous.setVisibility(View.GONE);
        next.setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);
        detail.setVisibility(View.VISIBLE);
        share.setVisibility(View.VISIBLE);
        // A record always opens on the Response tab, which shows the body.
        selectTab(2);
    }

    private void selectTab(int tab) {
        if (openRecord == null) {
            return;
        }
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == tab);
        }
        String text;
        switch (tab) {
            case 0:
                text = openRecord.optString("url");
                break;
            case 1:
                text = pretty(openRecord.opt("params"));
                break;
            case 2:
                text = pretty(openRecord.opt("body"));
                break;
            case 3:
                // optString returns an empty string for a missing field, so each line of the Info
                // tab is still printed, just with no value.
                text = "time: " + formatTime(openRecord) + "\ncode: " + openRecord.optString("code")
                        + "\nmsg: " + openRecord.optString("msg") + "\nduration: " + openRecord.optString("duration") + " ms";
                break;
            default:
                text = pretty(openRecord);
                break;
        }
        detail.setText(text);
        // The scroll position is reset because ScrollingMovementMethod would otherwise keep the
        // offset from the previous text.
        detail.scrollTo(0, 0);
    }

    private void shareRecord() {
        if (openRecord == null) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, pretty(openRecord));
        try {
            // Any exception from startActivity, such as no app to handle the chooser, is only
            // logged.
            getContext().startActivity(Intent.createChooser(send, "Share HTTP log"));
        } catch (Exception e) {
            Log.e(TAG, "share failed", e);
        }
    }

    /**
     * JSON (an object, or text holding one) indented, its slashes plain; anything else as it is.
     */
    static String pretty(Object value) {
        if (value == null) {
            return "";
        }
        try {
            if (value instanceof JSONObject) {
                return ((JSONObject) value).toString(2).replace("\\/", "/");
            }
            if (value instanceof JSONArray) {
                return ((JSONArray) value).toString(2).replace("\\/", "/");
            }
            // Text that starts with { or [ is parsed and indented. Any other text is returned
            // trimmed.
            String text = value.toString().trim();
            if (text.startsWith("{")) {
                return new JSONObject(text).toString(2).replace("\\/", "/");
            }
            if (text.startsWith("[")) {
                return new JSONArray(text).toString(2).replace("\\/", "/");
            }
            return text;
        } catch (Exception e) {
            // If parsing fails, the value is returned exactly as it came in, without trimming.
            return value.toString();
        }
    }

    static String formatTime(JSONObject record) {
        if (record == null || !record.has("time")) {
            return "";
        }
        // "time" is read as epoch milliseconds and formatted in the device's default time zone. A
        // time that is not a number reads as 0, which formats as the epoch.
        return new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.US).format(new Date(record.optLong("time")));
    }

    /**
     * Rows of the current page: time, code and duration, then the url.
     */
    private class RecordAdapter extends BaseAdapter {

        /**
         * showPage replaces this array as a whole. It starts empty, so the list has no rows until
         * the first load returns.
         */
        JSONArray records = new JSONArray();

        @Override
        public int getCount() {
            return records.length();
        }

        @Override
        public Object getItem(int position) {
            return records.optJSONObject(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            if (row == null) {
                // Recycled rows are reused, and only their text is set again.
                row = getLayoutInflater().inflate(R.layout.show_sdk_httplog_item_one_layout, parent, false);
            }
            TextView content = row.findViewById(R.id.show_sdk_id_item_http_log_one_tv_content);
            JSONObject record = records.optJSONObject(position);
            if (record == null) {
                // An entry that is not an object is shown as its plain string form.
                content.setText(String.valueOf(records.opt(position)));
            } else {
                content.setText(formatTime(record) + "  code " + record.optString("code") + "  "
                        + record.optString("duration") + " ms\n" + record.optString("url"));
            }
            return row;
        }
    }
}
