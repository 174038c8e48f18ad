/*
 * Receives the play SDK init result. Errors are only logged, while success packs the update flags
 * and the message into an UpData posted on App.appEventLive for observers to act on.
 */
package com.dorvivia.app.appcamp;

import android.util.Log;

import com.callevex.play.sdk.listener.PlayInitListener;
import com.dorvivia.app.appcamp.enpty.UpData;

// Sdk 初始化监听
public final class SdkInitCallback implements PlayInitListener
{

    public final App app;

    @Override
    public final void onError(final int code, final String msg)
    {

        Log.e(this.app.logTag, "App-init-onError: i=" + code + ",msg=" + msg);
    }

    @Override
    public final void onSuccess(final boolean upData, final boolean forcibly, final String msg)
    {
        // upData 是否需要更新
        // forcibly 是否强制更新
        // msg 更新提示消息

        final UpData update = new UpData();
        update.forcibly = forcibly;
        update.msg = msg;
        update.upData = upData;
        // postValue delivers the value on the main thread, so this callback may run on any thread.
        App.appEventLive.postValue(update);
        Log.d(this.app.logTag, "onSuccess: PlaySDk-init");
    }

    public SdkInitCallback(final App app)
    {

        this.app = app;
    }
}
