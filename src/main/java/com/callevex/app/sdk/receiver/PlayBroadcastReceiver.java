/*
 * An Android BroadcastReceiver whose onReceive override returns without reading the context or
 * intent.
 */
package com.callevex.app.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PlayBroadcastReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {

    }
}
