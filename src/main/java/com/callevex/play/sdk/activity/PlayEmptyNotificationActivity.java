/*
 * Invisible activity that obtains notification permission and reports the outcome through
 * SdkManager.deliverNotificationResult before finishing. onCreate calls
 * requestNotificationPermission(false). On API 33 and above that may show the system prompt with
 * REQUEST_CODE, and onRequestPermissionsResult checks again with afterPrompt true. A state that is
 * still denied opens NotificationPermissionDialog via openAppSettings. Confirming opens a system
 * settings page and sets waitingForSettings, which onRestart consumes to report the switch state
 * on return. Until one of these reports happens the activity stays open.
 */
package com.callevex.play.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.callevex.play.sdk.dialog.NotificationPermissionDialog;
import com.callevex.play.sdk.manager.PlayNotificationManager;
import com.callevex.play.sdk.manager.SdkManager;

/**
 * 无界面的空页面
 * 申请通知授权
 */
public class PlayEmptyNotificationActivity extends PlayActivity {

    //通知申请授权代码
    public static final int REQUEST_CODE = 1003;

    /**
     * Set only by the dialog's confirm path and cleared in onRestart, so a restart caused by
     * anything else reports nothing.
     */
    public boolean waitingForSettings = false;
    public String tag;

    /**
     * NEW_TASK lets a non-activity context start this page. With CLEAR_TOP and SINGLE_TOP, an
     * instance already present receives the intent through onNewIntent instead of being recreated,
     * so onCreate does not run again.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PlayEmptyNotificationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestNotificationPermission(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After the POST_NOTIFICATIONS prompt, the state is checked again with afterPrompt set to
        // true. A denial then goes to the settings dialog instead of prompting again.
        if (REQUEST_CODE == requestCode) {
            requestNotificationPermission(true);
        }
    }

    public final void openAppSettings() {
        NotificationPermissionDialog notificationPermissionDialog = new NotificationPermissionDialog(this, new NotificationPermissionDialog.NotificationCallback() {
            @Override
            public void onCancel() {
                // Cancel (or back) reports false and closes without opening settings.
                SdkManager.getInstance().deliverNotificationResult(false);
                finish();
            }

            @Override
            public void onConfirm() {
                // Settings pages are tried from most to least specific: this app's details page,
                // then the list of installed apps, then the main settings screen. Each fallback
                // runs only when the previous start throws.
                try {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
                // Only reached after a settings page has been started, so the next onRestart is
                // treated as the return from settings.
                waitingForSettings = true;
            }
        });
        notificationPermissionDialog.show();
    }


    @Override
    public void onRestart() {
        super.onRestart();
        // 从系统设置页返回后，上报当前通知开关状态
        if (waitingForSettings) {
            waitingForSettings = false;
            boolean enabled = PlayNotificationManager.InstanceHolder.get().isNotificationEnabled(getApplicationContext());
            SdkManager.getInstance().deliverNotificationResult(enabled);
            finish();
        }
    }


    /**
     * afterPrompt is false on the first entry and true after a permission result. On API 33 and above the
     * runtime permission is checked or requested. Below 33 there is no runtime prompt, so the
     * enabled switch from PlayNotificationManager decides. Every path either finishes after
     * calling setDebug, or waits for the permission result or the dialog.
     */
    public final void requestNotificationPermission(boolean afterPrompt) {
        if (afterPrompt) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
                    openAppSettings();
                } else {
                    SdkManager.getInstance().deliverNotificationResult(true);
                    finish();
                }
            } else {
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
                    openAppSettings();
                } else {
                    SdkManager.getInstance().deliverNotificationResult(true);
                    finish();
                }
            }

        } else {

            // First entry on API 33 and above: a permission that is already granted reports true
            // at once. Otherwise the system prompt is shown and the activity waits, reporting
            // nothing until onRequestPermissionsResult.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                    SdkManager.getInstance().deliverNotificationResult(true);
                    finish();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, REQUEST_CODE);
                }
            } else if (PlayNotificationManager.InstanceHolder.get().isNotificationEnabled(getApplicationContext())) {
                SdkManager.getInstance().deliverNotificationResult(true);
                finish();
            } else {
                openAppSettings();
            }
        }
    }

}
