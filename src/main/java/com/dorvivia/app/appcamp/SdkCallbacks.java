/*
 * Handles play SDK events for the App. It renames analytics events through AppEvents.eventNameMap,
 * builds the share deep link and forwards known dependence states to App.appStateLive. On logout
 * it closes the activities and starts a new login, handled by LoginCallback with type 0.
 */
package com.dorvivia.app.appcamp;

import android.util.Log;

import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.listener.PlayAdjustEventNameListener;
import com.callevex.play.sdk.listener.PlayCallLinkAdjListener;
import com.callevex.play.sdk.listener.PlayInDependenceListener;
import com.callevex.play.sdk.listener.PlayLogOutListener;

// sdk 回调
public final class SdkCallbacks implements PlayLogOutListener, PlayAdjustEventNameListener, PlayInDependenceListener, PlayCallLinkAdjListener
{

    public final App app;

    @Override
    public String call(final String event)
    {

        // 事件名在映射表中有对应值时替换为映射后的名称
        String eventName = event;
        // Names that have no mapping, or whose mapping is null, are returned unchanged.
        if (AppEvents.eventNameMap.containsKey(eventName))
        {
            String mapped = (String) AppEvents.eventNameMap.get(eventName);
            if (mapped != null)
            {
                eventName = mapped;
            }
        }
        return eventName;
    }

    @Override
    public String loadDeepLink(final String label)
    {

        // label is appended as the label value, e.g. "abc" ends the URL with "&label=abc".
        return "https://app.adjust.com/ADJUST_TRACKER_TOKEN?deep_link=appcamp%3A%2F%2Fappstart&campaign=sahreactivity&adgroup=sharead&label=" + label;
    }

    /**
     * postValue lets this run off the main thread; observers receive the value later on the main
     * thread, and if several posts arrive before delivery only the last is kept. The state must
     * not be null, because equals is called on it.
     */
    @Override
    public void onDependence(final String state)
    {

        // 已知的状态码交给 App 处理，其余只记录日志
        if (state.equals("-1"))
        {

            App.appStateLive.postValue(state);
            return;
        }

        if (state.equals("-2"))
        {

            App.appStateLive.postValue(state);
            return;
        }

        if (state.equals("-3"))
        {

            App.appStateLive.postValue(state);
            return;
        }

        if (state.equals("-11"))
        {

            App.appStateLive.postValue(state);
            return;
        }

        if (state.equals("-12"))
        {

            App.appStateLive.postValue(state);
            return;
        }

        Log.d(this.app.logTag, "onDependence: ".concat(state));
    }

    @Override
    public void onLogOut(final String logOutTip)
    {
        // Closing the activities first means that a successful login, through LoginCallback type
        // 0, starts MainActivity with no earlier screens left beneath it.
        App.finishAllActivities();
        PlaySDk.getInstance().login(this.app.getApplicationContext(), new LoginCallback(0, this));
    }

    public SdkCallbacks(final App app)
    {

        this.app = app;
    }
}
