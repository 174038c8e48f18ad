/*
 * Receives the result of a play SDK login and routes it by type: type 0 means the target is
 * SdkCallbacks, and any other type means the target is a StartActivity. Success opens
 * MainActivity, while an error exits the app for type 0 or backs out of the start screen
 * otherwise.
 */
package com.dorvivia.app.appcamp;

import android.content.Intent;

import com.callevex.play.sdk.listener.PlayLoginListener;
import com.dorvivia.app.appcamp.activity.MainActivity;
import com.dorvivia.app.appcamp.activity.StartActivity;

// 登录回调处理
public final class LoginCallback implements PlayLoginListener
{

    /**
     * Must match the target's class, or the casts below throw ClassCastException.
     */
    public final int type;
    public final Object target;

    @Override
    public final void onError(final int code, final String msg)
    {
        switch (this.type)
        {
            case 0: // sdk 登录错误处理

                App.exitApp();
                return;
            default: // 引导页登录错误处理

                ((StartActivity) this.target).onBackPressed();
        }
    }

    @Override
    public final void onSuccess()
    {
        switch (this.type)
        {
            case 0: // sdk 登录成功处理

                final SdkCallbacks sdkCallback = (SdkCallbacks) this.target;
                Intent intent = new Intent(sdkCallback.app.getApplicationContext(), MainActivity.class);

                // NEW_TASK is required because the start comes from the application context rather
                // than from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                sdkCallback.app.startActivity(intent);
                return;
            default: // 引导页登录成功处理

                final StartActivity startActivity = (StartActivity) this.target;
                startActivity.startActivity((new Intent(startActivity, MainActivity.class)));
                startActivity.finish();
        }

    }

    public LoginCallback(final int type, final Object target)
    {

        this.type = type;
        this.target = target;
    }
}
