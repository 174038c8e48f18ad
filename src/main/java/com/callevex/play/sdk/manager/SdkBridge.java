/*
 * Declares a bridge for attribution and account data: init with an app token and a sandbox flag,
 * attribution and media source state, the account id, event tracking, pause and resume hooks, and
 * deep-link loading that reports through AccountService.ResultCallback.
 */
package com.callevex.play.sdk.manager;

import android.app.Application;
import android.content.Context;

import java.util.Map;

public interface SdkBridge {
    void setAttributed(boolean attributed);
    String getAdid(Context context);
    boolean isAttributed();
    void resetAccountId(String key, boolean reset);
    String getMediaSource();
    String getAccountId();
    void setMediaSource(String mediaSource);
    void onPause();
    void trackEvent(String eventName);
    void setAccountId(String accountId);
    void init(Application application, String appToken, boolean sandbox);
    void loadDeepLink(Context context, String uid, String uname, Map<String, String> eventData, AccountService.ResultCallback resultCallback);
    void onResume();
    void loadDeepLink(Context context, String uid, String uname, AccountService.ResultCallback resultCallback);
}
