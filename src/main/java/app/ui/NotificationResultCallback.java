/*
 * PermissionResultHandler passes this to showNotificationDetection. When result() fires, it starts
 * the PlaySDk login with a LoginCallback built from 1 and the activity.
 */
package app.ui;

import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.listener.PlayNotificationCallback;
import com.dorvivia.app.appcamp.LoginCallback;
import com.dorvivia.app.appcamp.activity.StartActivity;

/**
 * Logs in through the SDK once notification detection has finished.
 */
public final class NotificationResultCallback implements PlayNotificationCallback {
    public final StartActivity activity;
    public NotificationResultCallback(StartActivity activity) { this.activity = activity; }

    @Override
    public void result() {
        // result() takes no argument, so login starts whatever detection found.
        PlaySDk.getInstance().login(activity, new LoginCallback(1, activity));
    }
}
