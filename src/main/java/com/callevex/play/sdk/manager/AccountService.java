/*
 * Declares the account contract: login requests report back through ResultCallback with a success
 * flag and a message, while session state is read through isLoggedIn, getToken and getAppKey and
 * reset with clearSession.
 */
package com.callevex.play.sdk.manager;

import android.content.Context;

import java.util.Map;

public interface AccountService {
    /**
     * Unlike the later requestLogin overload, this one also takes a map of string parameters.
     */
    void requestLogin(Context context, String account, String password, Map<String, String> map, ResultCallback resultCallback);
    String getAppKey(Context context);
    String buildUrl(Context context, String account, String password, Map<String, String> map);
    void notifyResult(boolean isSuccess, Context context, String account, String password);
    boolean isLoggedIn();
    void setExtraParams(Map<String, Object> map);
    void clearSession();
    String getToken();
    String getAppKey();
    void setLanguage(String language);
    void setLoggable(boolean isLoggable);
    void setServerUrl(String url);
    void setServerUrl(String url, boolean tryAgain);
    void requestLogin(Context context, String account, String password, ResultCallback resultCallback);

    /**
     * Passed to requestLogin and to SdkBridge.loadDeepLink; isSuccess gives the outcome and
     * message carries the accompanying text.
     */
    interface ResultCallback {
        void onResult(boolean isSuccess, String message);
    }
}
