/*
 * PermissionResultHandler attaches this to the dialog built by createGoogleDialog. Its onCancel
 * repeats that handler's non-guidable path: a short toast with error.msg, then
 * activity.onBackPressed().
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.callevex.play.sdk.entity.GoogleError;
import com.dorvivia.app.appcamp.activity.StartActivity;

/**
 * Cancelling the Google-service error dialog shows the error and leaves the screen.
 */
public final class CancelHandler implements DialogInterface.OnCancelListener {
    public final StartActivity activity;
    /**
     * This supplies the msg text that the toast shows.
     */
    public final GoogleError error;
    public CancelHandler(StartActivity activity, GoogleError error) { this.activity = activity; this.error = error; }

    @Override
    public void onCancel(DialogInterface it) {
        Toast.makeText(activity, "no Google-service ，" + error.msg, Toast.LENGTH_SHORT).show();
        activity.onBackPressed();
    }
}
