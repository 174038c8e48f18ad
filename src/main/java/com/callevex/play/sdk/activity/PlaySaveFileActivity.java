/*
 * Exports the SDK's logs: onCreate proposes a timestamped file name and opens the system
 * create-document picker, and onActivityResult writes the logs to a temporary cache file that
 * saveTo copies to the chosen Uri. The activity finishes right after handing work to saveTo, which
 * runs on the SDK's executor with the application context.
 */
package com.callevex.play.sdk.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.callevex.play.sdk.http.IoUtils;
import com.callevex.play.sdk.manager.ExceptionSafeRunnable;
import com.callevex.play.sdk.manager.LogUploadManager;
import com.callevex.play.sdk.manager.NetworkSpeedMonitor;
import com.callevex.play.sdk.utils.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Saves the SDK's debug logs (LogUploadManager.writeLogsToFile) to a file the user picks. Without
 * a document picker the file goes to the app's external files folder.
 */
public class PlaySaveFileActivity extends PlayActivity {

    public static final int REQUEST_CREATE_FILE = 3001;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as the application
     * context.
     */
    public static void startSaveFile(Context context) {
        Intent intent = new Intent(context, PlaySaveFileActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the activity was recreated with the picker already launched, so
        // it waits for that result instead of opening a second picker.
        if (savedInstanceState != null) {
            return;
        }
        // The stamp uses the default locale and time zone in the pattern yyyyMMdd_HHmmss, and is
        // only a suggested title the user may change.
        String name = "play_sdk_log_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".txt";
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TITLE, name);
        try {
            startActivityForResult(intent, REQUEST_CREATE_FILE);
        } catch (ActivityNotFoundException e) {
            File dir = getExternalFilesDir(null);
            // Falls back to internal files when getExternalFilesDir returns null because external
            // storage is unavailable.
            saveTo(new File(dir != null ? dir : getFilesDir(), name), null);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CREATE_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The logs go to a fixed-name cache file first because writeLogsToFile takes a path,
            // not a Uri; a cancelled picker or a missing Uri skips saving altogether.
            saveTo(new File(getCacheDir(), "play_sdk_log.txt"), data.getData());
        }
        finish();
    }

    /**
     * Writes the logs to file on the executor and, given a target, copies the file there.
     */
    private void saveTo(final File file, final Uri target) {
        final Context context = getApplicationContext();
        NetworkSpeedMonitor.NetworkSpeedMonitorHolder.getInstance().getExecutor().execute(new ExceptionSafeRunnable() {
            @Override
            public void doWork() throws Exception {
                LogUploadManager.writeLogsToFile(file.getAbsolutePath());
                // With no target the written file is the destination, so the method returns before
                // the try whose finally block deletes the file.
                if (target == null) {
                    ToastUtils.show(context, "Log saved: " + file.getAbsolutePath());
                    return;
                }
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = new FileInputStream(file);
                    out = context.getContentResolver().openOutputStream(target);
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    out.flush();
                    ToastUtils.show(context, "Log saved");
                } catch (Exception e) {
                    ToastUtils.show(context, "Saving the log failed: " + e.getLocalizedMessage());
                    // The toast reports the failure and the exception is still rethrown to
                    // ExceptionSafeRunnable.
                    throw e;
                } finally {
                    IoUtils.close(in);
                    IoUtils.close(out);
                    // Removes the cache copy whether or not copying succeeded.
                    file.delete();
                }
            }
        });
    }
}
