package com.callevex.play.sdk.manager;

import android.app.Application;
import android.content.Context;

import java.util.Map;

/**
 * Contract for sending events: init once with an application and app key, then send events.
 * Results come back through AccountService.ResultCallback.
 */
public interface SdkBridge {
    void setDebugMode(boolean isDebugMode);
    String getVersion(Context context);
    boolean isEnabled();
    void setProperty(String property, boolean value);
    String getVersion();
    String getUserId();
    void setChannel(String channel);
    void onPause();
    void setUserId(String userId);
    void setAccountId(String account);
    void init(Application application, String appKey, boolean isDebug);
    void sendEvent(Context context, String appKey, String event, Map<String, String> eventMap, AccountService.ResultCallback resultCallback);
    void flush();
    void sendEvent(Context context, String appKey, String event, AccountService.ResultCallback resultCallback);
}
