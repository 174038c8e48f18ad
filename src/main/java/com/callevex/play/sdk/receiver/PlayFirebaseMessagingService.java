package com.callevex.play.sdk.receiver;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.callevex.play.sdk.manager.push.PushDispatcher;
import com.callevex.play.sdk.utils.PlayLog;

import java.util.Map;

public class PlayFirebaseMessagingService extends FirebaseMessagingService implements ReceiverTag {
    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
    }

    @Override
    public void onNewToken(@NonNull String token) {
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        // Kept as a guard even though the parameter is annotated non-null.
        if (remoteMessage == null) {
            return;
        }
        Bundle data = remoteMessage.a;
        PlayLog.logVerbose("push:From: " + data.getString("from"));
        // Check if message contains a data payload.
        if (remoteMessage.k() != null && !remoteMessage.k().isEmpty()) {
            Map<String, String> message = remoteMessage.k();
            for (Map.Entry<String, String> entry : message.entrySet()) {
                PlayLog.logVerbose("push:Message data payload:key-" + entry.getKey() + ",value-" + entry.getValue());
            }
            // Build and cache the notification payload from the bundle if not yet present
            if (remoteMessage.c == null && v1.a_2.l(data)) {
                remoteMessage.c = new com.google.firebase.messaging.q_2(new v1.a_2(data));
            }
            // Title and body stay null when no notification could be built; the data map is
            // dispatched either way.
            com.google.firebase.messaging.q_2 notification = remoteMessage.c;
            String title = null;
            String body = null;
            if (notification != null) {
                title = notification.a;
                body = notification.b;
            }
            // This path always passes false as the last argument.
            PushDispatcher
                    .Holder
                    .getInstance()
                    .dispatch(message, title, body, false);
        }
    }

}
