/*
 * Compares the device's ad id and uid with a JSON record on shared storage. report queues one
 * check on the given executor. The check reads the record, tells the listener when a valid
 * recorded gaid differs from the current one, and rewrites the record when something changed. It
 * then sets the static reported flag, so later calls return at once. buildSdaid reads the record
 * synchronously for its caller before queueing that check, and logs every sdaid it returns through
 * SdaidLogDao.
 */
package com.callevex.play.sdk.manager;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.callevex.play.sdk.http.IoUtils;
import com.callevex.play.sdk.utils.GoogleAdId;
import com.callevex.play.sdk.utils.PlayLog;
import com.callevex.play.sdk.utils.dao.SdaidLogDao;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;

import org.json.JSONObject;

/**
 * The "sdaid": the ids of this device as last seen by the host app, kept in a file on shared
 * storage (Documents/.play_sdk/&lt;package&gt;), which outlives an uninstall or a wipe of the app's
 * data where the system lets the app read it back. The record is {"gaid", "uid", "pkg", "time"}.
 * On resume the current advertising id is compared with the recorded one: a change is reported
 * through IdListener.onGaidChanged (gx/chgaid/v1 with the old id as "sdaid"), then the record is
 * rewritten. Before the first login the record found is sent as the login's "sdaid".
 */
public class InstallReporter {

    /**
     * The advertising-id side that InstallReporter reads and tells of a change (GoogleAdId).
     */
    public interface IdListener {
        String getGaid();

        void onGaidChanged(String newId, String oldId);
    }

    public static final String DIR_NAME = ".play_sdk";

    /**
     * Set once a check has compared and recorded the ids in this process.
     */
    public static volatile boolean reported = false;
    /**
     * The check queued last; while it is not done, report queues no other, and once it has
     * finished, failed or been cancelled, a new one may start.
     */
    public static volatile CancellableTask<Boolean> reportTask;

    /**
     * Runs the check on the executor, at most one at a time and until one has succeeded in this
     * process.
     */
    public static void report(final Context context, final IdListener listener, Executor executor) {
        // reported is set only at the end of a check that found a valid gaid, so a check that
        // returned early or threw lets the next call try again.
        if (reported || context == null || listener == null) {
            return;
        }
        if (reportTask != null && !reportTask.isDone()) {
            return;
        }
        // ExceptionSafeRunnable keeps a failed read or listener call from ending the pool thread;
        // the task's result is always true, the value passed with the Runnable.
        reportTask = new CancellableTask<>(new ExceptionSafeRunnable() {
            @Override
            public void doWork() {
                String gaid = listener.getGaid();
                // Without a valid current gaid nothing is compared or written, and reported stays
                // false.
                if (!GoogleAdId.isValidGaid(gaid)) {
                    return;
                }
                JSONObject record = readRecord(context);
                String oldGaid = record == null ? "" : record.optString("gaid", "");
                // A change counts only when the record held a valid gaid; a missing record or an
                // empty gaid is a first sighting. For example, recorded G1 and current G2, both
                // valid, call onGaidChanged(G2, G1).
                if (GoogleAdId.isValidGaid(oldGaid) && !TextUtils.equals(oldGaid, gaid)) {
                    listener.onGaidChanged(gaid, oldGaid);
                }
                String uid = SharedPrefsHelper.getUid();
                String oldUid = record == null ? "" : record.optString("uid", "");
                // Rewrites when there is no record, when the gaid differs, or when a non-empty
                // current uid differs from the recorded one; an empty current uid alone never
                // causes a write.
                if (record == null || !TextUtils.equals(oldGaid, gaid)
                        || (!TextUtils.isEmpty(uid) && !TextUtils.equals(oldUid, uid))) {
                    // When SharedPrefsHelper gives no uid, the recorded uid is written back, so it
                    // is kept.
                    writeRecord(context, gaid, TextUtils.isEmpty(uid) ? oldUid : uid);
                }
                // Set even when writeRecord returned false, so a failed write is not retried in
                // this process.
                reported = true;
            }
        }, true);
        executor.execute(reportTask);
    }

    /**
     * The recorded ids (JSON) for the login's "sdaid", or null when there is no record. Also
     * starts the check, so a missing record gets written.
     */
    public static String buildSdaid(Context context, IdListener listener, Executor executor) {
        // The record is read before the check is queued, so the caller gets what was on disk
        // before this check may rewrite it, for example the old gaid after a change.
        JSONObject record = readRecord(context);
        report(context, listener, executor);
        if (record == null) {
            return null;
        }
        String sdaid = record.toString();
        // Each sdaid handed out is also stored in the debug log that PlayNodeListBuilder shows
        // under TYPE_SDAID.
        SdaidLogDao.insert(sdaid);
        return sdaid;
    }

    public static File getRecordFile(Context context) {
        // Builds the path only; nothing is created here, because writeRecord makes the directory.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), DIR_NAME);
        return new File(dir, context.getPackageName());
    }

    /**
     * Null when the file is absent, unreadable (no storage access) or not JSON.
     */
    public static JSONObject readRecord(Context context) {
        FileInputStream in = null;
        try {
            File file = getRecordFile(context);
            // A missing file is the normal first-run case and returns null without logging.
            if (!file.isFile()) {
                return null;
            }
            in = new FileInputStream(file);
            // Any read or parse failure falls to the catch below and gives null, the same as a
            // missing file.
            return new JSONObject(new String(IoUtils.readAll(in), StandardCharsets.UTF_8));
        } catch (Exception e) {
            PlayLog.logVerbose("InstallReporter-read-" + e.getMessage());
            return null;
        } finally {
            // Runs on every path, including the early return; close accepts the null left when no
            // stream was opened.
            IoUtils.close(in);
        }
    }

    /**
     * Returns false when shared storage cannot be written (no permission or storage).
     */
    public static boolean writeRecord(Context context, String gaid, String uid) {
        FileOutputStream out = null;
        try {
            JSONObject record = new JSONObject();
            record.put("gaid", gaid);
            record.put("uid", uid == null ? "" : uid);
            record.put("pkg", context.getPackageName());
            // Wall-clock write time in milliseconds.
            record.put("time", System.currentTimeMillis());
            File file = getRecordFile(context);
            File dir = file.getParentFile();
            // Creates the .play_sdk directory on the first write; if mkdirs fails, the method
            // returns false before any stream is opened.
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                return false;
            }
            // FileOutputStream truncates the file, so the record is replaced whole rather than
            // appended to.
            out = new FileOutputStream(file);
            out.write(record.toString().getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            PlayLog.logVerbose("InstallReporter-write-" + e.getMessage());
            return false;
        } finally {
            IoUtils.close(out);
        }
    }
}
