/*
 * Receives Firebase Cloud Messaging callbacks and forwards data messages to the IntentManager
 * singleton. handleIntent and onNewToken only delegate to the superclass. onMessageReceived logs
 * the sender and each data key and value, takes the title and body from the notification part when
 * one is present, and passes data, title, body and a false flag to dispatchPush. A message with a
 * null or empty data map is logged by sender and goes no further.
 */
package com.callevex.app.sdk.receiver;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.callevex.app.sdk.manager.IntentManager;
import com.callevex.app.sdk.utils.Logger;

import java.util.Map;

public class PlayFirebaseMessagingService extends FirebaseMessagingService
{
    @Override
    public void handleIntent(Intent intent)
    {
        super.handleIntent(intent);
    }

    @Override
    public void onNewToken(@NonNull String s)
    {
        super.onNewToken(s);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage)
    {
        super.onMessageReceived(remoteMessage);
        if(remoteMessage == null)
            return;

        Logger.debug("push:From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if(remoteMessage.getData() != null && !remoteMessage.getData().isEmpty())
        {
            Map<String, String> data = remoteMessage.getData();
              for(Map.Entry<String, String> entry: data.entrySet())
              {
                  Logger.debug("push:Message data payload:key-" + entry.getKey() + ",value-" + entry.getValue());
              }

              // title and msg stay null when the message has no notification.
              RemoteMessage.Notification noti = remoteMessage.getNotification();
              String title = null;
              String msg = null;
              if(noti != null)
              {
                  title = noti.getTitle();
                  msg = noti.getBody();
              }
              // Notification-only messages never reach this call, because the enclosing check
              // requires a non-empty data map.
              IntentManager.getInstance().dispatchPush(data, title, msg, false);
        }
    }
}
