/*
 * Receives broadcasts and, only for the stop-app action string, asks the PlaySDk singleton to quit
 * the app; other actions are ignored and exceptions are printed rather than thrown.
 */
package com.callevex.play.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.callevex.play.sdk.PlaySDk;

public class PlayBroadcastReceiver extends BroadcastReceiver implements ReceiverTag {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            if ("com.callevex.play.sdk_receiver_service_stop_app".equals(action)) {
                PlaySDk.getInstance().onQuitApp();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
