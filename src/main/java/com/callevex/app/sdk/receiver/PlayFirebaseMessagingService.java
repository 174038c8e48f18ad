package com.callevex.app.sdk.receiver;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.callevex.app.sdk.manager.IntentManager;
import com.callevex.app.sdk.utils.Logger;

import e5.u_2;

import java.util.Map;

/**
 * Forwards data-bearing pushes to IntentManager together with any notification title and body.
 */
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

        Logger.debug("push:From: " + remoteMessage.a.getString("from"));

        // Check if message contains a data payload.
        if(remoteMessage.y() != null && !remoteMessage.y().isEmpty())
        {
            Map<String, String> data = remoteMessage.y();
              for(Map.Entry<String, String> entry: data.entrySet())
              {
                  Logger.debug("push:Message data payload:key-" + entry.getKey() + ",value-" + entry.getValue());
              }

            // When c is null but u_2.l(a) holds, c is built from a and stored on the message.
            RemoteMessage.b_2 noti = remoteMessage.c;
              if(noti == null)
              {
                  if(u_2.l(remoteMessage.a))
                  {
                      remoteMessage.c = new RemoteMessage.b_2(new u_2(remoteMessage.a), null);
                  }
              }
              // Re-read c after the possible assignment; title and msg stay null when there is
              // still none.
              noti = remoteMessage.c;
              String title = null;
              String msg = null;
              if(noti != null)
              {
                  title = noti.a;
                  msg = noti.b;
              }
              // The data map is always non-empty here.
              IntentManager.getInstance().dispatchPush(data, title, msg, false);
        }
    }
}
