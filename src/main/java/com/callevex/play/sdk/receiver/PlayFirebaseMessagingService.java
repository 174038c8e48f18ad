/*
 * Receives Firebase Cloud Messaging events for the SDK. A new token is saved to shared
 * preferences, its uploaded flag is cleared and an upload is started. A message is acted on only
 * when it carries a non-empty data map: each entry is logged, then the map goes to the push
 * dispatcher along with the notification title and body when a notification payload is present.
 * Messages with only a notification payload are logged by sender and otherwise ignored.
 */
package com.callevex.play.sdk.receiver;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.callevex.play.sdk.manager.LogUploadManager;
import com.callevex.play.sdk.manager.SharedPrefsHelper;
import com.callevex.play.sdk.manager.push.PushDispatcher;
import com.callevex.play.sdk.utils.PlayLog;

import java.util.Map;

public class PlayFirebaseMessagingService extends FirebaseMessagingService implements ReceiverTag {
    @Override
    public void handleIntent(Intent intent) {
        // Only delegates to the Firebase base class.
        super.handleIntent(intent);
    }

    @Override
    public void onNewToken(@NonNull String token) {
        // A rotated token is stored and uploaded again (gx/token/v1).
        SharedPrefsHelper.saveFcmToken(token);
        LogUploadManager.setTokenUploaded(false);
        LogUploadManager.startTokenUpload();
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        // The parameter is declared non-null, so this is only a guard.
        if (remoteMessage == null) {
            return;
        }
        PlayLog.logVerbose("push:From: " + remoteMessage.getFrom());
        // Check if message contains a data payload.
        if (remoteMessage.getData() != null && !remoteMessage.getData().isEmpty()) {
            Map<String, String> message = remoteMessage.getData();
            for (Map.Entry<String, String> entry : message.entrySet()) {
                PlayLog.logVerbose("push:Message data payload:key-" + entry.getKey() + ",value-" + entry.getValue());
            }
            // Title and body stay null when the message has no notification payload; the data map
            // is dispatched either way.
            RemoteMessage.Notification notification = remoteMessage.getNotification();
            String title = null;
            String body = null;
            if (notification != null) {
                title = notification.getTitle();
                body = notification.getBody();
            }
            PushDispatcher
                    .InstanceHolder
                    .get()
                    .dispatch(message, title, body, false);
        }
    }

}
