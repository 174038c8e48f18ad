/*
 * Declares the SDK's central operations: setup from an Application or a Context, base URL and init
 * polling, device login and logout, user info, view display, web cache handling, notification
 * checks, and dependence and message callbacks. showView has overloads for an Activity, a platform
 * Fragment and an androidx Fragment, each with an int index, and one Activity overload also takes
 * a web login listener.
 */
package com.callevex.play.sdk.manager;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.os.Handler;

import com.callevex.play.sdk.activity.interfaces.IPlayWebLoginListener;
import com.callevex.play.sdk.entity.PlayReturnData;
import com.callevex.play.sdk.entity.PlaySdkUserInfoData;
import com.callevex.play.sdk.listener.PlayInDependenceListener;
import com.callevex.play.sdk.listener.PlayNotificationCallback;
import com.callevex.play.sdk.listener.PlayUserInfoListener;
import com.callevex.play.sdk.sdkview.SdkView;

/**
 * SDK 核心
 */
public interface SdkCore {
    void startInitPolling();
    SdkView showView(Activity activity, int index);
    void clearCacheForWeb();
    /**
     * Takes the platform android.app.Fragment imported above; the androidx Fragment has its own
     * overload.
     */
    SdkView showView(Fragment fragment, int index);
    boolean reloadInitData(SdkManager.ReLoginCallback reLoginCallback);
    Handler getHandler();
    void shareAppDebugLog();
    /**
     * Takes the same success flag, code and message as InitListenerRegistry.notifyInitResult.
     */
    void notifyInitResult(boolean isSuccess, int code, String msg);
    SdkView showView(Activity activity, int index, IPlayWebLoginListener loginListener);
    String getWebCacheSuffix();
    void init();
    void setBaseUrl(String baseUrl);
    void loginDevice();
    void restartApp();
    void logOutUser();
    void handleReturnData(PlayReturnData returnData);
    void setDependenceListener(PlayInDependenceListener playInDependenceListener);
    void setUserInfo(PlaySdkUserInfoData playSdkUserInfoData);
    void attachApplication(Application application);
    void showNotificationDetection(Context context, PlayNotificationCallback playNotificationCallback);
    void notifyDependence(String token);
    void saveMoneyData(String jsonInfo);
    String decodeMessage(String msg);
    void onDestroy();
    void deliverNotificationResult(boolean enabled);
    SdkView showView(androidx.fragment.app.Fragment fragment, int index);
    void loadUserInfo(PlayUserInfoListener playUserInfoListener);
    void attachContext(Context context);
    void notifySdkMessage(String msg);
    void initWithApplication(Application application);
    String getBaseUrl();
}
