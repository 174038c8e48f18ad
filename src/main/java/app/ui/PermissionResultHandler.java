/*
 * This is the PlayIntentListener for the Google service check. A non-null GoogleError ends either
 * in a non-dismissable-by-touch dialog or in a toast followed by going back. A null error leads to
 * a permission check whose set depends on the API level: if any permission is denied, the set is
 * requested with code 10011; if all are granted, notification detection starts with
 * NotificationResultCallback, which then logs in.
 */
package app.ui;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.entity.GoogleError;
import com.callevex.play.sdk.listener.PlayIntentListener;
import com.dorvivia.app.appcamp.activity.StartActivity;

/**
 * Handles the Google service check result: shows the error, or asks for the missing
 * permissions, or goes on to notification detection.
 */
public final class PermissionResultHandler implements PlayIntentListener {
    public final StartActivity activity;
    public PermissionResultHandler(StartActivity activity) { this.activity = activity; }

    @Override
    public void onResult(GoogleError googleError) {
        if (googleError != null) {
            if (googleError.canGuideUsers()) {
                Dialog dialog = googleError.createGoogleDialog(activity, 10010);
                // Outside touches don't cancel the dialog. A cancel that still happens runs
                // CancelHandler, which toasts and leaves just like the branch below.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnCancelListener(new CancelHandler(activity, googleError));
                dialog.show();
                return;
            }
            // Without a guidable error the screen shows the message and leaves.
            Toast.makeText(activity, "no Google-service ，" + googleError.msg, Toast.LENGTH_SHORT).show();
            activity.onBackPressed();
            return;
        }
        // On API 28 and lower, READ_PHONE_STATE is checked and requested along with the two
        // location permissions. For example, SDK_INT 29 skips this block and checks only the
        // location pair.
        if (Build.VERSION.SDK_INT <= 28) {
            // Any one denied permission requests the whole set again.
            if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_DENIED
                    || ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_DENIED
                    || ContextCompat.checkSelfPermission(activity, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_DENIED) {
                // The grant result arrives in the activity's onRequestPermissionsResult rather
                // than here, so detection doesn't start on this path.
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE"}, 10011);
                return;
            } else {
                // With all three permissions granted, the flow goes straight to notification
                // detection, whose callback starts the login.
                PlaySDk.getInstance().showNotificationDetection(activity, new NotificationResultCallback(activity));
                return;
            }
        }
        if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_DENIED
                || ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_DENIED) {
            // This uses the same request code as the older-API path, with the phone-state
            // permission left out.
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"}, 10011);
        } else {
            PlaySDk.getInstance().showNotificationDetection(activity, new NotificationResultCallback(activity));
        }
    }
}
