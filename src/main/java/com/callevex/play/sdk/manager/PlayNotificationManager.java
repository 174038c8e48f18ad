/*
 * Implements NotificationHelper as one shared instance. Every build path ends in the private
 * builder, which sets channel, app icon, title and auto-cancel; the public overloads only choose
 * the channel, silence, counter and extra action. Posting and the foreground notification call
 * createChannel first, so the channel exists on API 26+ before use. Permission and channel checks
 * read NotificationManagerCompat, ContextCompat and the system NotificationManager. launchIntent
 * and pendingFlags give taps an immutable PendingIntent where the platform supports one.
 */
package com.callevex.play.sdk.manager;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.R;
import com.callevex.play.sdk.activity.PlayEmptyNotificationActivity;
import com.callevex.play.sdk.receiver.PlayBroadcastReceiver;
import com.callevex.play.sdk.utils.PlayLog;

/**
 * The SDK's notifications: one channel named after the host app, the foreground service's
 * notification (with a quit action handled by PlayBroadcastReceiver, when the host asks),
 * message notifications and the permission and channel checks.
 */
public class PlayNotificationManager implements NotificationHelper {

    /**
     * The one channel SDK notifications use when none is given; getChannelIds reports only this
     * id.
     */
    public static final String CHANNEL_ID = "play_sdk_channel";
    /**
     * Set on the quit intent that buildSummaryNotification sends to PlayBroadcastReceiver.
     */
    public static final String ACTION_STOP_APP = "com.callevex.play.sdk_receiver_service_stop_app";
    /**
     * A fixed id paired with the caller's tag: a new message with the same tag replaces the
     * earlier one, while different tags stack.
     */
    public static final int MESSAGE_NOTIFICATION_ID = 1001;

    public static class InstanceHolder {
        public static final PlayNotificationManager INSTANCE = new PlayNotificationManager();

        public static PlayNotificationManager get() {
            return INSTANCE;
        }
    }

    @Override
    public Notification buildSilentNotification(Context context, String title, String content, PendingIntent pendingIntent) {
        // Silent builds always go to the SDK's channel.
        return buildNotification(context, title, content, CHANNEL_ID, pendingIntent, true);
    }

    @Override
    public Notification buildNotification(Context context, String title, String content, String channelId, PendingIntent pendingIntent) {
        return buildNotification(context, title, content, channelId, pendingIntent, false);
    }

    @Override
    public String[] getChannelIds(Context context) {
        return new String[]{CHANNEL_ID};
    }

    /**
     * The foreground service's notification: the app's name, opening the app on tap, with the
     * quit action when the host asked for it (PlaySDk.setReceptionShowStopBtn).
     */
    @Override
    public Notification buildSummaryNotification(Context context) {
        // Creates the channel first so it exists before the foreground notification is shown on
        // API 26+.
        createChannel(context);
        Context app = context.getApplicationContext();
        // The title is the app's label with no text, and the notification is silent, so rebuilding
        // it does not alert again; a tap opens the launcher activity, or does nothing when the
        // package has none.
        NotificationCompat.Builder builder = builder(app, appName(app), null, CHANNEL_ID, launchIntent(app), true);
        // Ongoing, so the user cannot swipe it away.
        builder.setOngoing(true);
        if (SdkManager.getInstance().showStopButton) {
            Intent stop = new Intent(app, PlayBroadcastReceiver.class);
            stop.setAction(ACTION_STOP_APP);
            // Request code 0 with FLAG_UPDATE_CURRENT, so every build reuses one broadcast
            // PendingIntent.
            PendingIntent stopIntent = PendingIntent.getBroadcast(app, 0, stop, pendingFlags());
            builder.addAction(0, app.getString(R.string.play_sdk_notification_quit), stopIntent);
        }
        return builder.build();
    }

    /**
     * Posts message under tag, opening the app on tap. Nothing is posted while notifications are
     * off.
     */
    @Override
    public void showNotification(Context context, String message, String tag) {
        // Returns without posting for a null context, an empty message, or notifications turned
        // off for the app; nothing is kept for later.
        if (context == null || TextUtils.isEmpty(message) || !isNotificationEnabled(context)) {
            return;
        }
        Context app = context.getApplicationContext();
        createChannel(app);
        try {
            // The title is the app's label and the text is the message, on the SDK's channel and
            // not silent; a failure while posting is logged, not thrown.
            NotificationManagerCompat.from(app).notify(tag, MESSAGE_NOTIFICATION_ID,
                    buildNotification(app, appName(app), message, launchIntent(app)));
        } catch (Exception e) {
            PlayLog.logError("showNotification failed", e);
        }
    }

    @Override
    public Notification buildNotification(Context context, String title, String content, PendingIntent pendingIntent) {
        // Same as the five-argument overload with CHANNEL_ID, not silent.
        return buildNotification(context, title, content, CHANNEL_ID, pendingIntent, false);
    }

    /**
     * Starts the activity of intent from the SDK's context, in a new task.
     */
    @Override
    public void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            // Starting an activity from a non-activity context requires NEW_TASK; the flag is
            // added to the caller's own intent object. A null context from PlaySDk ends in the
            // catch and is logged.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PlaySDk.getInstance().loadContext().startActivity(intent);
        } catch (Exception e) {
            PlayLog.logError("handleIntent failed", e);
        }
    }

    /**
     * Creates the SDK's channel (API 26+); creating it again changes nothing.
     */
    @Override
    public void createChannel(Context context) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        try {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // An existing channel is left untouched, so the user's settings for it survive; its
            // name is the app's label at creation time.
            if (nm != null && nm.getNotificationChannel(CHANNEL_ID) == null) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, appName(context), NotificationManager.IMPORTANCE_DEFAULT);
                nm.createNotificationChannel(channel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isNotificationEnabled(Context context) {
        try {
            // Any exception counts as disabled.
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Opens the app's notification settings, or its details page below API 26.
     */
    @Override
    public void openNotificationSettings(Context context) {
        Intent intent;
        // API 26+ opens the app's notification page; older versions open the app's details page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // A settings activity that cannot be started is logged, not thrown.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            PlayLog.logError("openNotificationSettings failed", e);
        }
    }

    @Override
    public boolean hasPermission(Context context, String permission) {
        // A null context counts as not granted.
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Whether the channel exists and is not blocked; below API 26 whether notifications are on.
     */
    @Override
    public boolean isChannelEnabled(Context context, String channelId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return isNotificationEnabled(context);
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = nm == null ? null : nm.getNotificationChannel(channelId);
        // A channel that was never created counts as disabled, the same as one set to
        // IMPORTANCE_NONE.
        return channel != null && channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }

    /**
     * Adds the action actionTitle / intent and shows counter as the notification's number.
     */
    @Override
    public Notification buildNotification(Context context, String title, String content, String channelId, PendingIntent pendingIntent,
                                          int counter, String actionTitle, PendingIntent intent) {
        NotificationCompat.Builder builder = builder(context, title, content, channelId, pendingIntent, false);
        // counter is the count launchers may show as a badge; without an intent no action is added
        // and actionTitle is unused.
        builder.setNumber(counter);
        if (intent != null) {
            builder.addAction(0, actionTitle, intent);
        }
        return builder.build();
    }

    /**
     * silent: no sound or vibration.
     */
    @Override
    public Notification buildNotification(Context context, String title, String content, String channelId, PendingIntent pendingIntent, boolean silent) {
        // The single place the non-counter overloads turn a builder into a Notification.
        return builder(context, title, content, channelId, pendingIntent, silent).build();
    }

    /**
     * The same as the eight-argument overload on the SDK's channel; actionTitle labels intent.
     */
    @Override
    public Notification buildNotification(Context context, String title, String content, PendingIntent pendingIntent, int counter,
                                          String actionTitle, PendingIntent intent) {
        return buildNotification(context, title, content, CHANNEL_ID, pendingIntent, counter, actionTitle, intent);
    }

    /**
     * Removes the SDK's posted notifications; the foreground service's stays while it runs.
     */
    @Override
    public void clearAll() {
        try {
            // cancelAll works on every notification posted under the app's package; a null context
            // from PlaySDk ends in the catch.
            NotificationManagerCompat.from(PlaySDk.getInstance().loadContext()).cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the channel and, from API 33, asks for POST_NOTIFICATIONS on the activity shown at
     * the time, if there is one.
     */
    @Override
    public void requestPermission(Context context) {
        createChannel(context);
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions, or a
        // permission already granted, stop after creating the channel.
        if (Build.VERSION.SDK_INT < 33 || hasPermission(context, Manifest.permission.POST_NOTIFICATIONS)) {
            return;
        }
        try {
            Activity activity = ActivityLifecycleManager.InstanceHolder.get().getCurrentActivity();
            if (activity != null && !activity.isFinishing()) {
                // The result goes to the activity's onRequestPermissionsResult with
                // PlayEmptyNotificationActivity's request code; with no activity, or a finishing
                // one, no prompt appears.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        PlayEmptyNotificationActivity.REQUEST_CODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Notifications on and the SDK's channel not blocked.
     */
    @Override
    public boolean areSdkNotificationsEnabled(Context context) {
        // Below API 26 isChannelBlocked is always false, so only the app-wide switch counts there.
        return isNotificationEnabled(context) && !isChannelBlocked(context, CHANNEL_ID);
    }

    /**
     * Whether the user turned the channel off (API 26+).
     */
    @Override
    public boolean isChannelBlocked(Context context, String channelId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = nm == null ? null : nm.getNotificationChannel(channelId);
        // Unlike isChannelEnabled, a channel that was never created counts as not blocked here.
        return channel != null && channel.getImportance() == NotificationManager.IMPORTANCE_NONE;
    }

    @Override
    public boolean isPermissionGranted(Context context, String permission) {
        return hasPermission(context, permission);
    }

    private NotificationCompat.Builder builder(Context context, String title, String content, String channelId,
                                               PendingIntent pendingIntent, boolean silent) {
        // An empty or null channel id falls back to CHANNEL_ID; the small icon is the app's own
        // icon, and a tap dismisses the notification.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, TextUtils.isEmpty(channelId) ? CHANNEL_ID : channelId)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setAutoCancel(true);
        // Without content the notification shows only a title.
        if (!TextUtils.isEmpty(content)) {
            builder.setContentText(content);
        }
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }
        if (silent) {
            // setSilent drops sound and vibration; setOnlyAlertOnce stops updates to the same
            // notification from alerting again.
            builder.setSilent(true).setOnlyAlertOnce(true);
        }
        return builder;
    }

    private static PendingIntent launchIntent(Context context) {
        // A package with no launcher activity gives null, and the notification then has no tap
        // action.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return null;
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every notification
        // of the app.
        return PendingIntent.getActivity(context, 0, intent, pendingFlags());
    }

    private static int pendingFlags() {
        // FLAG_IMMUTABLE exists from API 23, and apps targeting API 31+ must state mutability;
        // below 23 only FLAG_UPDATE_CURRENT is set.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_UPDATE_CURRENT;
    }

    private static String appName(Context context) {
        try {
            // Falls back to the package name when the label cannot be read.
            return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
        } catch (Exception e) {
            return context.getPackageName();
        }
    }
}
