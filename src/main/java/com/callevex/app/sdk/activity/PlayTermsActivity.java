/*
 * Hosts an SdkView page loaded from a link passed in the intent, and lets the page pick one image
 * that returns to it as a Base64 data URL message. start puts the link and two status-bar flags in
 * extras. onCreate and onNewIntent both go through loadLink, which applies the flags and loads the
 * link, or shows a toast and finishes when the link is empty. The link survives recreation through
 * saved state, and onNewIntent clears it so the new intent's link wins. openImagePicker records
 * the callback key that the upload task later reads through the static accessors.
 */
package com.callevex.app.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callevex.app.sdk.SdkStrings;
import com.callevex.app.sdk.manager.ExecutorManager;
import com.callevex.app.sdk.manager.SdkManager;
import com.callevex.app.sdk.sdkview.SdkPageLoader;
import com.callevex.app.sdk.sdkview.SdkView;
import com.callevex.app.sdk.utils.Logger;
import com.callevex.app.sdk.utils.StatusBarUtils;
import com.callevex.app.sdk.utils.ToastUtils;
import com.callevex.app.sdk.utils.UriBase64Util;
import com.callevex.app.sdk.webview.WebMessageFactory;

import org.json.JSONObject;

public class PlayTermsActivity extends PlayActivity {

    /**
     * Matched in onActivityResult; other request codes are ignored.
     */
    private final static int REQUEST_CODE_PICK_IMAGE = 1001;

    private static final String dataKeyName = "DATA_KEY", immersiveKeyName = "IMMERSIVE_KEY", statusBarLightKeyName = "STATUS_BAR_LIGHT_KEY";

    /**
     * dataLink is the loaded link, kept across recreation; callbackName is the page's key echoed
     * back with the picked image.
     */
    private String dataLink, callbackName;
    private SdkView sdkView;

    /**
     * Only a maxCount of exactly "1" opens the picker; any other value records the key but opens
     * nothing.
     */
    public void openImagePicker(String maxCount, String key) {
        callbackName = key;
        if (TextUtils.equals("1", maxCount)) {
            Intent getContentIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
            getContentIntent.setTypeAndNormalize("image/*");
            if (getContentIntent.resolveActivity(getPackageManager()) == null) {
                ToastUtils.show(getApplicationContext(), SdkStrings.getNoAppMessage());
                return;
            }
            startActivityForResult(getContentIntent, REQUEST_CODE_PICK_IMAGE);
        }
    }

    /**
     * The arguments do not change the call: immersive mode is applied the same way each time, and
     * failures are only printed.
     */
    public void enableImmersive(String cutoutMode, String statusBarDark) {
        try {
            StatusBarUtils.setImmersive(this, 0, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * As with enableImmersive, the arguments are not used and failures are only printed.
     */
    public void setStatusBarLight(String darkStatus, String darkNavigation) {
        try {
            StatusBarUtils.setLightStatusBar(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                // The activity stays open; the result reaches the page asynchronously through
                // uploadImage.
                uploadImage(data.getData());
            } else {
                ToastUtils.show(getApplicationContext(), SdkStrings.getCancelMessage());
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createLayout());
        if (savedInstanceState != null) {
            // A restored link makes loadLink skip the intent and reload the same page.
            dataLink = savedInstanceState.getString(dataKeyName, "");
        }
        loadLink(getIntent());
    }

    @Override
    public void onDestroy() {
        sdkView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.info("onNewIntent:" + intent.getStringExtra(dataKeyName));
        // Clearing first makes loadLink take the new intent's link instead of keeping the old one.
        dataLink = "";
        loadLink(intent);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        sdkView.onRestart();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-empty link is saved for onCreate to restore.
        if (!TextUtils.isEmpty(dataLink)) {
            outState.putString(dataKeyName, dataLink);
        }
    }

    /**
     * When keepCurrentTask is false, CLEAR_TOP and SINGLE_TOP bring an existing instance forward,
     * and it receives the new link through onNewIntent instead of a new copy being stacked.
     */
    public static final void start(Context context, String link, boolean immersive, boolean lightStatusBar, boolean keepCurrentTask) {
        Intent intent = new Intent(context, PlayTermsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!keepCurrentTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        intent.putExtra(dataKeyName, link);
        intent.putExtra(immersiveKeyName, immersive);
        intent.putExtra(statusBarLightKeyName, lightStatusBar);
        context.startActivity(intent);
    }

    private void loadLink(Intent intent) {
        // The intent is read only when no link survived from saved state or an earlier call.
        if (TextUtils.isEmpty(dataLink)) {
            dataLink = intent.getStringExtra(dataKeyName);
        }
        if (TextUtils.isEmpty(dataLink)) {
            // An empty link ends the activity after a fixed toast.
            ToastUtils.show(getApplicationContext(), "link passed empty");
            finish();
            return;
        } else {
            // The flags come from the given intent, so after onNewIntent the new request's flags apply.
            if (intent.getBooleanExtra(immersiveKeyName, false)) {
                StatusBarUtils.setImmersive(this, 0, null);
            }
            if (intent.getBooleanExtra(statusBarLightKeyName, false)) {
                StatusBarUtils.setLightStatusBar(this);
            }
            ((SdkPageLoader) sdkView).loadUrl(dataLink);
        }

    }

    /**
     * Runs on the executor. A null uri or an empty encoding only shows a toast, and other
     * exceptions are printed without one.
     */
    private void uploadImage(Uri uri) {
        ExecutorManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (null == uri) {
                        ToastUtils.show(getApplicationContext(), SdkStrings.getNoImageMessage());
                        return;
                    }
                    String base64String = UriBase64Util.encode(PlayTermsActivity.this.getApplicationContext(), uri);
                    if (TextUtils.isEmpty(base64String)) {
                        ToastUtils.show(getApplicationContext(), SdkStrings.getEncodeFailedMessage());
                        return;
                    }
                    StringBuilder builder = new StringBuilder();
                    builder.append("data:image/jpeg;base64,");
                    builder.append(base64String);
                    JSONObject jsonObject = new JSONObject();
                    // The key is read when the task runs, through the static accessor.
                    jsonObject.put("key", getCallbackName(PlayTermsActivity.this));
                    jsonObject.put("base", builder.toString());
                    // The JSON {"key", "base"} is wrapped by WebMessageFactory and injected into
                    // the hosted page.
                    getSdkView(PlayTermsActivity.this).injectScript(WebMessageFactory.create(jsonObject.toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private View createLayout() {
        FrameLayout rootLayout = new FrameLayout(this);
        rootLayout.setBackgroundColor(Color.WHITE);
        sdkView = SdkManager.getInstance().createSdkView(this, -1);
        rootLayout.addView(sdkView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return rootLayout;
    }

    /**
     * Static accessors let the anonymous upload task reach this instance's fields.
     */
    public static String getCallbackName(PlayTermsActivity activity) {
        return activity.callbackName;
    }

    public static SdkView getSdkView(PlayTermsActivity activity) {
        return activity.sdkView;
    }

}
