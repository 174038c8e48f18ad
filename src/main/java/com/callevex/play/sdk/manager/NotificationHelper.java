/*
 * Declares the notification operations the SDK relies on: building Notification objects (plain,
 * silent and summary, plus buildNotification overloads that add a channel id, a counter with an
 * action title and a second PendingIntent, or a boolean flag), creating and querying channels,
 * checking and requesting permissions, showing a message with a tag, handling an Intent and
 * clearing all. Only the contract is defined here, so the behaviour lies with the implementing
 * class.
 */
package com.callevex.play.sdk.manager;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public interface NotificationHelper {

    Notification buildSilentNotification(Context context, String title, String content, PendingIntent pendingIntent);
    Notification buildNotification(Context context, String title, String content, String channelId, PendingIntent pendingIntent);
    String[] getChannelIds(Context context);
    Notification buildSummaryNotification(Context context);
    void showNotification(Context context, String message, String tag);
    /**
     * The overloads without a channelId leave the choice of channel to the implementation.
     */
    Notification buildNotification(Context context, String title, String content, PendingIntent pendingIntent);
    void handleIntent(Intent intent);
    void createChannel(Context context);
    boolean isNotificationEnabled(Context context);
    void openNotificationSettings(Context context);
    boolean hasPermission(Context context,String permission);
    boolean isChannelEnabled(Context context, String channelId);
    Notification buildNotification(Context context, String title, String content, String channelId, PendingIntent pendingIntent, int counter, String actionTitle, PendingIntent intent);
    Notification buildNotification(Context context, String title, String content, String channelId, PendingIntent pendingIntent, boolean flag);
    Notification buildNotification(Context context, String title, String content, PendingIntent pendingIntent, int counter, String actionTitle, PendingIntent intent);
    void clearAll();
    void requestPermission(Context context);
    boolean areSdkNotificationsEnabled(Context context);
    boolean isChannelBlocked(Context context, String channelId);
    boolean isPermissionGranted(Context context, String permission);
}
