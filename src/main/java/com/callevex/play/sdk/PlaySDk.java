/*
 * Serves as the SDK's single public entry point: one instance, kept in InstanceHolder, holds the
 * Application, the init flags and the listeners the host app passes in. Most calls hand off to
 * manager singletons. init must run first; it stores the key, base URL and context, starts event
 * reporting and general setup, and then sets initSuccess. checkInit also requires stored init data
 * and a stored user, so the view loaders and the user lookups return null or "" until login has
 * finished. Results produced elsewhere come back through showLoginSuccess, showLoginError,
 * showResultStartIntent and showGuidePagesResult, which post the stored listener's callback to
 * SdkManager's handler.
 */
package com.callevex.play.sdk;

import config.IpCheckConfig;
import api.StringUtils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.callevex.play.sdk.activity.PlayLoginActivity;
import com.callevex.play.sdk.activity.PlaySaveFileActivity;
import com.callevex.play.sdk.activity.PlayTermsActivity;
import com.callevex.play.sdk.entity.GoogleError;
import com.callevex.play.sdk.entity.PlayInitData;
import com.callevex.play.sdk.entity.PlayNode;
import com.callevex.play.sdk.entity.PlaySdkUserInfoData;
import com.callevex.play.sdk.listener.PlayAdjustEventNameListener;
import com.callevex.play.sdk.listener.PlayAttributionCallback;
import com.callevex.play.sdk.listener.PlayCallLanguageCodeListener;
import com.callevex.play.sdk.listener.PlayCallLinkAdjListener;
import com.callevex.play.sdk.listener.PlayGoogleAdIdListener;
import com.callevex.play.sdk.listener.PlayGoogleServiceCallback;
import com.callevex.play.sdk.listener.PlayGuideListener;
import com.callevex.play.sdk.listener.PlayInDependenceListener;
import com.callevex.play.sdk.listener.PlayInitListener;
import com.callevex.play.sdk.listener.PlayIntentListener;
import com.callevex.play.sdk.listener.PlayLogOutListener;
import com.callevex.play.sdk.listener.PlayLoginListener;
import com.callevex.play.sdk.listener.PlayNotificationCallback;
import com.callevex.play.sdk.listener.PlayPushListener;
import com.callevex.play.sdk.listener.PlayRestartAppListener;
import com.callevex.play.sdk.listener.PlayUIViewInterceptor;
import com.callevex.play.sdk.listener.PlayUserInfoListener;
import com.callevex.play.sdk.listener.PlayVideoInitListener;
import com.callevex.play.sdk.listener.PlayVideoPlayListener;
import com.callevex.play.sdk.manager.AdjustManager;
import com.callevex.play.sdk.manager.UpdateDialogHelper;
import com.callevex.play.sdk.manager.PlayNodeListBuilder;
import com.callevex.play.sdk.manager.event.EventManager;
import com.callevex.play.sdk.manager.event.em.EventEmSdkManager;
import com.callevex.play.sdk.manager.event.em.IEventEmSdkManager;
import com.callevex.play.sdk.manager.event.em.IEventEmSdkManagerCallback;
import com.callevex.play.sdk.manager.ActivityLifecycleManager;
import com.callevex.play.sdk.manager.AccountService;
import com.callevex.play.sdk.manager.LanguageManager;
import com.callevex.play.sdk.manager.HttpLogDialogManager;
import com.callevex.play.sdk.manager.push.PushDispatcher;
import com.callevex.play.sdk.manager.PlayNotificationManager;
import com.callevex.play.sdk.manager.ExceptionSafeRunnable;
import com.callevex.play.sdk.manager.NetworkSpeedMonitor;
import com.callevex.play.sdk.manager.SdkManager;
import com.callevex.play.sdk.manager.wall.TapjoyManager;
import com.callevex.play.sdk.manager.wall.WallHelper;
import com.callevex.play.sdk.manager.wall.OfferWallManager;
import com.callevex.play.sdk.manager.SharedPrefsHelper;
import com.callevex.play.sdk.sdkview.IWallFragment;
import com.callevex.play.sdk.sdkview.SdkView;
import com.callevex.play.sdk.service.PlaySdkService;
import com.callevex.play.sdk.utils.GoogleAdId;
import com.callevex.play.sdk.utils.GzipUtils;
import com.callevex.play.sdk.utils.PlayLog;
import com.callevex.play.sdk.utils.GuideNavigator;
import com.callevex.play.sdk.utils.PackageUtils;
import com.callevex.play.sdk.utils.ByteWrapper;
import com.callevex.play.sdk.utils.SpUtils;
import com.callevex.play.sdk.http.HttpRequest;
import com.xq.dialoglogshow.IShowLoadDataCallback;
import com.xq.dialoglogshow.manager.ShowLogManager;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class PlaySDk {

    /**
     * These listeners are wrapped in SoftReference by handleStartIntent, showGuidePages and
     * loadGoogleAdId. The matching result methods call get() and skip the callback when either the
     * reference or its target is null.
     */
    private volatile Reference<PlayIntentListener> mPlayIntentListenerReference;
    private volatile Reference<PlayGuideListener> mPlayGuideListenerReference;
    private volatile Reference<PlayGoogleAdIdListener> mGoogleAdIdListener;
    /**
     * Assigned only by init, and returned by loadContext, so every path that calls loadContext
     * gets null until init has run.
     */
    private volatile Application application;
    /**
     * Kept as a plain strong reference, unlike the login and intent listeners. SDK code reads it
     * back through loadLogOutListener.
     */
    private volatile PlayLogOutListener logOutListener;
    /**
     * Replaced on each login or loginNoView call that finds no stored user. showLoginSuccess and
     * showLoginError clear it after delivering one result.
     */
    private volatile Reference<PlayLoginListener> loginListener;
    /**
     * Set to true at the end of the synchronous part of init. It does not wait for the init
     * interface callback, which arrives later through the stored PlayInitListener.
     */
    public volatile boolean initSuccess = false;
    /**
     * Stays false until the first handleStartIntent call has finished. From then on, a call from a
     * task-root activity with checkInit passing re-runs initWithApplication.
     */
    public volatile boolean handStartIntent = false;

    /**
     * Public fields assigned by setAdjustEventNameCall, setAttributionCallback and initAdj
     * respectively.
     */
    public volatile PlayAdjustEventNameListener kashgoAdjustEventNameListener;
    public volatile PlayAttributionCallback mKashgoAttributionCallback;
    public volatile PlayCallLinkAdjListener mKashgoCallLinkAdjListener;

    /**
     * Stored by setUIViewInterceptor and handed back unchanged by loadUIViewInterceptor.
     */
    private volatile PlayUIViewInterceptor uiViewInterceptor;

    /**
     * The instance is created when the holder class is first initialized. The JVM runs that step
     * once, so every getInstance call gets the same object.
     */
    public static class InstanceHolder {
        public static PlaySDk instance = new PlaySDk();

        public static PlaySDk get() {
            return instance;
        }
    }

    public static PlaySDk getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Private, so the holder's field is the only place an instance is created.
     */
    private PlaySDk() {
        // 私有构造函数
    }

    /**
     * Runs three checks in order and stops at the first that fails, logging why. Stored init data
     * alone is not enough; init must also have run in this process, and a user must be stored. For
     * example, with init done but no login, it logs the login message and returns false.
     */
    public boolean checkInit() {
        if (SharedPrefsHelper.getInitData() == null) {
            PlayLog.logErrorMessage("Not initialized successfully, the information is empty");
            return false;
        }
        if (!checkInitCode()) {
            PlayLog.logErrorMessage("Not initialized successfully, did you call the init function");
            return false;
        }
        if (SharedPrefsHelper.getUserInfo() == null) { //登陆信息
            PlayLog.logErrorMessage("You are not logged in, please call the sdk login function");
            return false;
        }
        return true;
    }

    /**
     * Reads only the in-memory flag. Unlike checkInit, it does not require a logged-in user, so
     * methods guarded by it work right after init.
     */
    public boolean checkInitCode() {
        return initSuccess;
    }

    /**
     * 初始化，使用默认的初始化回调
     *
     * @param baseUrl     请求服务接口
     */
    public void init(Application application, String key, String baseUrl, String emParameter) {
        // Falls back to a listener that only logs: success at verbose level, and errors with their
        // code and message.
        init(application, key, baseUrl, emParameter, new PlayInitListener() {
            @Override
            public void onSuccess(boolean isUpdate, boolean isForceUpdate, String msg) {
                PlayLog.logVerbose("PlaySdk init success");
            }

            @Override
            public void onError(int code, String msg) {
                PlayLog.logErrorMessage("code:" + code + ",msg:" + msg);
            }
        });
    }

    /**
     * 初始化
     *
     * @param baseUrl     请求服务接口
     */
    public void init(Application application, String key, String baseUrl, String emParameter, PlayInitListener listener) {

        // Each required argument throws NullPointerException, including an empty key or baseUrl.
        // emParameter is not checked and is passed as is to the event manager.
        if (application == null) {
            throw new NullPointerException("sdk-init-application = null");
        }

        if (TextUtils.isEmpty(key)) {
            throw new NullPointerException("sdk-init-key.isEmpty");
        }

        if (TextUtils.isEmpty(baseUrl)) {
            throw new NullPointerException("sdk-init-baseUrl.isEmpty");
        }

        if (listener == null) {
            throw new NullPointerException("sdk-init-PlayInitListener.isEmpty");
        }

        // Stored before any setup step runs, so the later init interface callback has a listener
        // to report to.
        SdkManager.getInstance().initListener = listener;

        this.application = application;

        // The key goes into static config rather than this instance, where other SDK code reads
        // it.
        IpCheckConfig.sdkKey = key;

        // The baseUrl argument is handed to setBaseUrl unchanged.
        SdkManager.getInstance().setBaseUrl(baseUrl);
        // The base URL, context and application are all attached before the event manager and
        // SdkManager.init() run, so that setup sees them in place.
        SdkManager.getInstance().attachContext(application);
        SdkManager.getInstance().attachApplication(application);

        // 初始化EM管理类 【事件上报管理初始化】
        EventEmSdkManager.getInstance().init(emParameter);

        // 通用初始化
        SdkManager.getInstance().init();

        // 初始化完成
        initSuccess = true;

        PlayLog.logDebugIfEnabled("synchronous initialization succeeded,waiting for the init interface callback");
    }

    /**
     * Independent of init. Adjust's init receives the inverse of isRelease, so isRelease=true
     * passes false.
     */
    public void initAdj(Application application, String appToken, boolean isRelease, PlayCallLinkAdjListener linkAdj) {
        this.mKashgoCallLinkAdjListener = linkAdj;
        AdjustManager.getInstance().init(application, appToken, !isRelease);
    }

    /**
     * 登陆，未登陆时打开登陆页面
     */
    public void login(Context context, PlayLoginListener listener) {
        PlayLog.logDebugIfEnabled("call the login function");
        // With no stored user, the listener is kept and the login screen is opened. Its result
        // arrives later through showLoginSuccess or showLoginError. NEW_TASK lets a non-Activity
        // context start it, and CLEAR_TOP with SINGLE_TOP reuses an existing login screen instead
        // of stacking another.
        if (SharedPrefsHelper.getUserInfo() == null) {
            loginListener = new SoftReference<>(listener);
            Intent intent = new Intent(context, PlayLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);

            PlayLog.logDebugIfEnabled("call the login function-nouser-startloginactivity");

        } else {
            PlayLog.logDebugIfEnabled("call the login function - yes user return success");
            // With a stored user, onSuccess runs at once on the caller's thread. No handler post
            // happens on this path.
            listener.onSuccess();
            // After any successful login, one of two events is reported, depending on whether the
            // app's notifications are enabled.
            if (PlayNotificationManager.InstanceHolder.get().isNotificationEnabled(getInstance().loadContext())) {
                EventManager.event(EventManager.af_start_act_end_notif_true);
            } else {
                EventManager.event(EventManager.af_start_act_end_notif_false);
            }
        }
    }

    /**
     * 用户登陆，无弹窗显示
     */
    public void loginNoView(Context context, PlayLoginListener callback) {
        PlayLog.logDebugIfEnabled("call the login function");
        // Same contract as login, but without a user it starts device login through SdkManager
        // instead of showing a screen. The result still comes back through showLoginSuccess or
        // showLoginError.
        if (SharedPrefsHelper.getUserInfo() == null) {
            loginListener = new SoftReference<>(callback);
            SdkManager.getInstance().loginDevice();
        } else {
            PlayLog.logDebugIfEnabled("logged in");
            callback.onSuccess();
            if (PlayNotificationManager.InstanceHolder.get().isNotificationEnabled(getInstance().loadContext())) {
                EventManager.event(EventManager.af_start_act_end_notif_true);
            } else {
                EventManager.event(EventManager.af_start_act_end_notif_false);
            }
        }
    }

    /**
     * The callback is posted to SdkManager's handler. The reference is then cleared so the same
     * listener never receives a second result.
     */
    public void showLoginError(int code, String msg) {
        if (loginListener != null && loginListener.get() != null) {
            SdkManager.getInstance().getHandler().post(new ExceptionSafeRunnable() {
                @Override
                public void doWork() {
                    loginListener.get().onError(code, msg);
                    loginListener.clear();
                }
            });
        }
    }

    public void showLoginSuccess() {
        // The push dispatcher is told about the login even when no login listener is waiting.
        PushDispatcher.InstanceHolder.get().notifyLoginSuccess();

        if (loginListener != null && loginListener.get() != null) {
            SdkManager.getInstance().getHandler().post(new ExceptionSafeRunnable() {
                @Override
                public void doWork() {
                    loginListener.get().onSuccess();
                    loginListener.clear();
                    if (PlayNotificationManager.InstanceHolder.get().isNotificationEnabled(getInstance().loadContext())) {
                        EventManager.event(EventManager.af_start_act_end_notif_true);
                    } else {
                        EventManager.event(EventManager.af_start_act_end_notif_false);
                    }
                }
            });
        }
    }

    /**
     * 处理 FCM 推送启动的 Intent
     */
    public void handleFCMIntent(Activity act) {
        // Passes the activity's current intent, so the host must call this from the activity that
        // was started by the push.
        PushDispatcher.InstanceHolder.get().handleFcmIntent(act, act.getIntent());
    }

    /**
     * Checks the listener and the activity state, then stores the listener and lets GuideNavigator
     * handle the intent. On the first call handStartIntent is false, so only the flag is set. On
     * later calls from a task-root activity with checkInit passing, initWithApplication runs
     * again.
     */
    public void handleStartIntent(Activity activity, PlayIntentListener listener) {
        if (listener == null) {
            throw new NullPointerException("PlaySdk-showGuidePages-listener cannot be delivered");
        }

        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            throw new NullPointerException("PlaySdk-handleStartIntent-Activity cannot be delivered,may be empty or closed");
        }

        mPlayIntentListenerReference = new SoftReference<>(listener);
        GuideNavigator.handleStartIntent(activity);

        if (handStartIntent && activity.isTaskRoot() && checkInit()) {
            SdkManager.getInstance().initWithApplication(application);
        }
        handStartIntent = true;
    }


    /**
     * The Google Play services error is read on the calling thread, before the post. The stored
     * listener receives it once, and then the reference is cleared.
     */
    public void showResultStartIntent(boolean result) {
        if (mPlayIntentListenerReference != null && mPlayIntentListenerReference.get() != null) {
            GoogleError error = GoogleAdId.getGooglePlayError(getInstance().loadContext());
            SdkManager.getInstance().getHandler().post(new ExceptionSafeRunnable() {
                @Override
                public void doWork() {
                    mPlayIntentListenerReference.get().onResult(error);
                    mPlayIntentListenerReference.clear();
                }
            });
        }
    }

    //-----------------------------------引导页处理------------------------------------------

    /**
     * 引导页展示处理
     */
    public void showGuidePages(Activity activity, PlayGuideListener listener) {
        // The listener check comes before the shown-before shortcut, so a null listener always
        // throws. When the guide was already shown, the listener runs synchronously, any exception
        // it throws is only printed, and the activity is not checked.
        if (listener == null) {
            throw new NullPointerException("PlaySdk-showGuidePages-listener cannot be delivered");
        }

        if (SharedPrefsHelper.hasGuidePages()) { // 显示完成一次
            try {
                listener.onResult();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            throw new NullPointerException("PlaySdk-showGuidePages-Activity cannot be delivered,may be empty or closed");
        }

        mPlayGuideListenerReference = new SoftReference<>(listener);
        GuideNavigator.showGuide(activity);
    }

    /**
     * Records the guide as shown before posting the callback, so every later showGuidePages call
     * takes the synchronous shortcut.
     */
    public void showGuidePagesResult() {
        try {
            SharedPrefsHelper.markGuidePagesShown();
            SdkManager.getInstance().getHandler().post(new ExceptionSafeRunnable() {
                @Override
                public void doWork() {
                    if (mPlayGuideListenerReference != null && mPlayGuideListenerReference.get() != null) {
                        mPlayGuideListenerReference.get().onResult();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 向 SDK 传入消息通知
     */
    public void notifySdkMessage(String message){
        // Ignored until init has set initSuccess.
        if (checkInitCode()) {
            SdkManager.getInstance().notifySdkMessage(message);
        }
    }

    /**
     * 结束
     */
    public void onDestroy() {
        // Stops the background service using the application context, then cleans up SdkManager,
        // then finishes all tracked activities.
        PlaySdkService.stopSdkService(loadContext());
        SdkManager.getInstance().onDestroy();
        onQuitActivitys();
    }

    /**
     * 仅结束所有活动
     */
    public void onQuitActivitys() {
        ActivityLifecycleManager.InstanceHolder.get().finishAllActivities(true);
    }

    /**
     * application dismiss
     */
    public void onQuitApp() {
        // Runs the full onDestroy cleanup first, because System.exit ends the process immediately
        // afterwards.
        onDestroy();
        System.exit(0);
    }

    /**
     * 开启或停止 HTTP 日志弹窗
     */
    public void setShowHttpLogDialog(Application application, boolean isShow, boolean isDebugModel) {
        // true installs the HTTP log dialog for the given application; false stops the log
        // manager.
        if (isShow) { // 需要监控
            HttpLogDialogManager.setup(application, isDebugModel);
        } else { // 不需要监控
            ShowLogManager.getInstance().stop();
        }
    }

    /**
     * 设置推送监听
     */
    public void setPushListener(PlayPushListener listener) {
        PushDispatcher.InstanceHolder.get().setPushListener(listener);
    }

    /**
     * 获取 GoogleAdId，结果在主线程回调
     */
    public void loadGoogleAdId(PlayGoogleAdIdListener listener) {
        // A stored id is returned synchronously on the caller's thread, and a null listener is
        // tolerated there. Otherwise the id is fetched on the executor and delivered through the
        // handler, with null turned into "".
        String storedGoogleId = GoogleAdId.getStoredGoogleId();
        if (!TextUtils.isEmpty(storedGoogleId)) {
            if (listener != null) {
                listener.onSuccess(storedGoogleId);
            }
            return;
        }

        // Only one pending listener is kept. If a second call starts before the first finishes,
        // the first result goes to the newer listener, which then clears the field.
        mGoogleAdIdListener = new SoftReference<>(listener);
        NetworkSpeedMonitor.NetworkSpeedMonitorHolder.getInstance().getExecutor().execute(new ExceptionSafeRunnable() {
            @Override
            public void doWork() {
                // Runs on the executor's thread, not the caller's. Only the delivery step is
                // posted to the handler.
                String gaid = GoogleAdId.getAdvertisingId(PlaySDk.getInstance().loadContext());

                SdkManager.getInstance().getHandler().post(new ExceptionSafeRunnable() {
                    @Override
                    public void doWork() {
                        if (mGoogleAdIdListener != null) {
                            PlayGoogleAdIdListener playGoogleAdIdListener = mGoogleAdIdListener.get();
                            if (playGoogleAdIdListener != null) {
                                playGoogleAdIdListener.onSuccess(gaid == null ? "" : gaid);
                            }
                            mGoogleAdIdListener.clear();
                        }
                    }
                });
            }
        });
    }

    /**
     * 返回墙页面 IWallFragment
     */
    public IWallFragment loadWallView(Context context) {
        // Returns null when checkInit fails; otherwise it returns the fragment from WallHelper.
        if (!checkInit()) {
            return null;
        }
        return WallHelper.getWallFragment();
    }

    /**
     * Each view loader passes a fixed integer to showView. Overloads with the same name use the
     * same integer for Activity, androidx Fragment and android.app.Fragment hosts; loadShopView,
     * for example, always passes 2.
     */
    public SdkView loadSdkWallView(Activity activity) {
        if (!checkInit()) {
            return null;
        }
        return SdkManager.getInstance().showView(activity, 1);
    }

    public SdkView loadShopView(Activity activity) {
        if (!checkInit()) {
            return null;
        }
        return SdkManager.getInstance().showView(activity, 2);
    }

    public SdkView loadTaskCenterView(Activity activity) {
        if (!checkInit()) {
            return null;
        }
        return SdkManager.getInstance().showView(activity, 3);
    }

    public SdkView loadMineView(Activity activity) {
        if (!checkInit()) {
            return null;
        }
        return SdkManager.getInstance().showView(activity, 4);
    }

    public SdkView loadShareView(Activity activity) {
        if (!checkInit()) {
            return null;
        }
        return SdkManager.getInstance().showView(activity, 5);
    }

    public SdkView loadGoldCoinRecordView(Activity activity) {
        if (!checkInit()) {
            return null;
        }
        return SdkManager.getInstance().showView(activity, 6);
    }

    public SdkView loadOfferView(Activity activity) {
        if (!checkInit()) {
            return null;
        }
        return SdkManager.getInstance().showView(activity, 0);
    }

    /**
     * androidx Fragment versions of the Activity loaders above.
     */
    public SdkView loadSdkWallView(Fragment fragment) {
        if (!checkInit()) {
            return null;
        }
        return SdkManager.getInstance().showView(fragment, 1);
    }

    public SdkView loadShopView(Fragment fragment) {
        if (!checkInit()) {
            return null;
        }
        return SdkManager.getInstance().showView(fragment, 2);
    }

    public SdkView loadTaskCenterView(Fragment fragment) {
        if (!checkInit()) {
            return null;
        }
        return SdkManager.getInstance().showView(fragment, 3);
    }

    public SdkView loadMineView(Fragment fragment) {
        if (!checkInit()) {
            return null;
        }
        return SdkManager.getInstance().showView(fragment, 4);
    }

    public SdkView loadShareView(Fragment fragment) {
        if (!checkInit()) {
            return null;
        }
        return SdkManager.getInstance().showView(fragment, 5);
    }

    public SdkView loadGoldCoinRecordView(Fragment fragment) {
        if (!checkInit()) {
            return null;
        }
        return SdkManager.getInstance().showView(fragment, 6);
    }

    public SdkView loadOfferView(Fragment fragment) {
        if (!checkInit()) {
            return null;
        }
        return SdkManager.getInstance().showView(fragment, 0);
    }

    /**
     * Versions of the loaders for the platform android.app.Fragment.
     */
    public SdkView loadGoldCoinRecordView(android.app.Fragment fragment) {
        if (!checkInit()) {
            return null;
        }
        return SdkManager.getInstance().showView(fragment, 6);
    }

    public SdkView loadMineView(android.app.Fragment fragment) {
        if (!checkInit()) {
            return null;
        }
        return SdkManager.getInstance().showView(fragment, 4);
    }

    public SdkView loadShareView(android.app.Fragment fragment) {
        if (!checkInit()) {
            return null;
        }
        return SdkManager.getInstance().showView(fragment, 5);
    }

    public SdkView loadOfferView(android.app.Fragment fragment) {
        if (!checkInit()) {
            return null;
        }
        return SdkManager.getInstance().showView(fragment, 0);
    }

    public SdkView loadShopView(android.app.Fragment fragment) {
        if (!checkInit()) {
            return null;
        }
        return SdkManager.getInstance().showView(fragment, 2);
    }

    public SdkView loadTaskCenterView(android.app.Fragment fragment) {
        if (!checkInit()) {
            return null;
        }
        return SdkManager.getInstance().showView(fragment, 3);
    }

    /**
     * 返回把 {uid} 替换为当前 uid 的新应用地址
     */
    public String loadNewAppUrl() {
        // Returns "" if any piece is missing: init, uid, init data, pubApp or newAppUrl. replace
        // substitutes every "{uid}"; for example, "app?u={uid}" with uid "42" becomes "app?u=42".
        if (!checkInit()) {
            return "";
        }

        String url = "";
        String uid = SharedPrefsHelper.getUid();
        if (!TextUtils.isEmpty(uid)) {
            PlayInitData initData = SharedPrefsHelper.getInitData();
            if (initData != null) {
                PlayInitData.PubApp pubApp = initData.pubApp;
                if (pubApp != null && !TextUtils.isEmpty(pubApp.newAppUrl)) {
                    url = initData.pubApp.newAppUrl.replace("{uid}", uid);
                }
            }
        }

        return url;
    }

    /**
     * app name
     */
    public String loadNewAppUrlAppName() {
        // Returns the configured app name, or "" when checkInit fails or no name is set.
        if (!checkInit()) {
            return "";
        }

        PlayInitData initData = SharedPrefsHelper.getInitData();
        if (initData != null) {
            PlayInitData.PubApp pubApp = initData.pubApp;
            if (pubApp != null && !TextUtils.isEmpty(pubApp.appName)) {
                return initData.pubApp.appName;
            }
        }

        return "";
    }

    /**
     * sdk Version Code
     */
    public String loadSdkVersionCode() {
        // Fixed values returned as strings, not read from the build.
        return "127";
    }

    public String loadSdkVersionName() {
        return "2.1.7";
    }

    /**
     * 上报事件
     */
    public void event(String name, Map<String, String> value) {
        // No init check here, unlike eventService.
        EventManager.event(name, value);
    }

    /**
     * Does nothing before init. With flag true, a name is sent at most once, as recorded by
     * SharedPrefsHelper: the flag is saved right after eventHttp is called, so a repeat call
     * returns early. With flag false, every call sends.
     */
    public void eventService(String name, boolean flag) {
        if (!checkInitCode()) {
            return;
        }
        if (flag) {
            if (SharedPrefsHelper.hasUidKey(name)) {
                return;
            }
            EventManager.eventHttp(name);
            SharedPrefsHelper.saveUidFlag(name, true);
        } else {
            EventManager.eventHttp(name);
        }
    }

    /**
     * 返回本地保存的用户信息
     */
    public PlaySdkUserInfoData loadUserInfo(Context context) {
        // The context argument is unused. The stored user is returned only when checkInit passes.
        if (!checkInit()) {
            return null;
        }
        return SharedPrefsHelper.getUserInfo();
    }

    /**
     * 请求用户信息，结果在主线程回调
     */
    public void loadUserInfo(PlayUserInfoListener listener) {
        // No init check here. SdkManager's result is re-posted to the handler, so the caller's
        // listener runs there no matter which thread SdkManager reports on. The listener must be
        // non-null.
        SdkManager.getInstance().loadUserInfo(new PlayUserInfoListener() {
            @Override
            public void onError(int code, String msg) {
                SdkManager.getInstance().getHandler().post(new ExceptionSafeRunnable() {
                    @Override
                    public void doWork() {
                        listener.onError(code, msg);
                    }
                });
            }

            @Override
            public void onSuccess(PlaySdkUserInfoData data) {
                SdkManager.getInstance().getHandler().post(new ExceptionSafeRunnable() {
                    @Override
                    public void doWork() {
                        listener.onSuccess(data);
                    }
                });

            }
        });
    }


    /**
     * 打开拼接了 base 地址的网页
     */
    public boolean loadWebForUrl(String url) {
        // Gives appendTwo a fresh builder, initData.base and url. base is used only when both init
        // data and pubApp exist; otherwise "" is passed instead of a base. An empty url returns
        // false and opens nothing.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Context context = getInstance().loadContext();

        StringBuilder sb = new StringBuilder();
        PlayInitData initData = SharedPrefsHelper.getInitData();
        PlayTermsActivity.startTerms(context, StringUtils.appendTwo(sb, (initData != null && initData.pubApp != null) ? initData.base : "", url), false, false, true);

        return true;
    }

    /**
     * 打开绝对地址的网页
     */
    public boolean loadWebForUrlAbsolute(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        Context context = getInstance().loadContext();

        // Opens the url as given, with the same three flags as loadWebForUrl.
        PlayTermsActivity.startTerms(context, url, false, false, true);

        return true;
    }

    /**
     * These setters write SdkManager's fields directly. They take effect wherever SdkManager reads
     * those fields, before or after init.
     */
    public void setLogDebug(boolean isLogDebug) {
        SdkManager.getInstance().logDebug = isLogDebug;
    }

    public void setAppTestModel(boolean isTestModel) {
        SdkManager.getInstance().appTestMode = isTestModel;
    }

    public void setLoadWebCacheModel(boolean isCacheMode) {
        SdkManager.getInstance().webCacheMode = isCacheMode;
    }

    public void clearCacheForWeb() {
        SdkManager.getInstance().clearCacheForWeb();
    }

    /**
     * Received load for SDK initial language interface
     */
    public void setLanguageCallback(PlayCallLanguageCodeListener listener) {
        SdkManager.getInstance().languageCodeListener = listener;
    }

    public void notifySdkLocaleLanguage(Locale locale) {
        // Locale changes are dropped until init has set initSuccess.
        if (checkInitCode()) {
            LanguageManager.onLanguageChanged(locale);
        }
    }

    /**
     * Stores into static config. Note the parameter order: bottomInfo is saved as buttonText and
     * title as messageText.
     */
    public void setIpCheckDialogData(int switchType, String title, String bottomInfo, int countdownTime) {
        IpCheckConfig.switchType = switchType;
        IpCheckConfig.messageText = title;
        IpCheckConfig.countdownTime = countdownTime;
        IpCheckConfig.buttonText = bottomInfo;
    }

    public void setShowHttpLogDialogDataListener(IShowLoadDataCallback dataListener) {
        HttpLogDialogManager.dataListener = dataListener;
    }

    public String loadAppProcessName(Context context) {
        // The context argument is unused. The name is looked up from the current process id.
        return PackageUtils.getProcessName(android.os.Process.myPid());
    }

    /**
     * 读取 H5 保存的字符串
     */
    public String loadStringForH5Sp(String key) {
        return SpUtils.getString(key);
    }

    public void saveStringForH5Sp(String key, String value) {
        SpUtils.putString(key, value);
    }

    /**
     * Hands off to SdkManager. The listener set through setLogoutListener is kept here and read
     * back via loadLogOutListener.
     */
    public void logOutUser() {
        SdkManager.getInstance().logOutUser();
    }

    public void setLogoutListener(PlayLogOutListener listener) {
        logOutListener = listener;
    }

    public PlayLogOutListener loadLogOutListener() {
        return logOutListener;
    }

    public void openOksMet() {
        OfferWallManager.open();
    }

    /**
     * Goes through loadEmManager, which returns the same EventEmSdkManager singleton that init
     * configures.
     */
    public void setEmCallback(IEventEmSdkManagerCallback callback) {
        loadEmManager().setEventEmSdkManagerCallback(callback);
    }

    public IEventEmSdkManager loadEmManager() {
        return EventEmSdkManager.getInstance();
    }

    public int loadHomeSort() {
        // Returns the value stored by SharedPrefsHelper.getInitOks as is.
        return SharedPrefsHelper.getInitOks();
    }

    public PlayInitData loadInitData() {
        return SharedPrefsHelper.getInitData();
    }

    public Context loadContext() {
        return application;
    }

    public void setAdjustEventNameCall(PlayAdjustEventNameListener listener) {
        kashgoAdjustEventNameListener = listener;
    }

    /**
     * Without a stored user, the uid and the name are sent as "".
     */
    public void loadAfLinks(Map<String, String> params, AccountService.ResultCallback callback) {
        // Without a stored user, the uid and name stay "". The application context is used, so
        // init must have run first.
        String uid = "";
        String userName = "";
        PlaySdkUserInfoData userInfo = SharedPrefsHelper.getUserInfo();
        if (userInfo != null) {
            uid = userInfo.getUid();
            userName = userInfo.getName();
        }

        Context context = PlaySDk.getInstance().loadContext();
        AdjustManager.getInstance().loadDeepLink(context, uid, userName, params, callback);
    }

    public void setAttributionCallback(PlayAttributionCallback callback) {
        mKashgoAttributionCallback = callback;
    }

    public boolean isTapjoyPlayReady() {
        return TapjoyManager.SingletonHolder.get().isWallReady();
    }

    public void playTapjoyVideo(PlayVideoPlayListener listener) {
        TapjoyManager.SingletonHolder.get().playVideo(listener);
    }

    public void initTapjoyVideo(Activity activity, PlayVideoInitListener listener) {
        TapjoyManager.SingletonHolder.get().requestVideo(activity, listener);
    }

    public void detectUpDataApp(boolean hasUpdate, boolean isForceUpdate, String updateContent) {
        // The arguments are reordered for the helper, which takes the content before the force
        // flag.
        UpdateDialogHelper.showUpdate(hasUpdate, updateContent, isForceUpdate);
    }

    public JSONObject loadBasicParameter(Context context) {
        // The context argument is ignored; device info is always built from the application
        // context.
        return NetworkSpeedMonitor.NetworkSpeedMonitorHolder.getInstance().getDeviceInfo(getInstance().loadContext());
    }

    public byte[] loadBasicParameterPass(String data) {
        // Converts the data to UTF-8 bytes, gzips them and wraps the result. Any exception,
        // including one from null data, is printed, and an empty array is returned instead.
        byte[] pass = new byte[0];
        try {
            pass = ByteWrapper.wrap(GzipUtils.gzipCompressSafe(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pass;
    }

    public String useInternalAPIRequest(JSONObject data, String url) {
        // Each top-level key becomes a request parameter through optString, so nested objects are
        // sent as their JSON text. Success and the response are read right after execute()
        // returns. Null data or a failed request returns null.
        HttpRequest request = new HttpRequest();
        request.url = url;

        if (data == null) {
            return null;
        }

        for (Iterator<String> iterator = data.keys(); iterator.hasNext(); ) {
            String key = iterator.next();
            request.addParam(key, data.optString(key, ""));
        }

        request.execute();
        if (request.isSuccess()) {
            return request.response;
        }

        return null;
    }

    public void showNotificationDetection(Context context, PlayNotificationCallback callback) {
        SdkManager.getInstance().showNotificationDetection(context, callback);
    }

    public void setIndependenceListener(PlayInDependenceListener listener) {
        SdkManager.getInstance().setDependenceListener(listener);
    }

    /**
     * @return 网速变化的监测值
     */
    public String loadMonitorNetworkSpeedChanges() {
        // The numeric speed is turned into a string by concatenation. Before init it returns "".
        return checkInitCode() ? NetworkSpeedMonitor.NetworkSpeedMonitorHolder.getInstance().getSpeed() + "" : "";
    }

    /**
     * @return 获取实时获取有网速度值
     */
    public String loadRealTimeInternetSpeed() {
        return checkInitCode() ? NetworkSpeedMonitor.NetworkSpeedMonitorHolder.getInstance().loadRealTimeInternetSpeed() + "" : "";
    }

    public List<PlayNode> loadAppDebugLog(int type) {
        // The type value is passed unchanged to PlayNodeListBuilder.
        return PlayNodeListBuilder.buildNodes(type);
    }

    public void loadAppDebugLogSaveFile() {
        // Starts the save screen with the application context, so init must have run first.
        PlaySaveFileActivity.startSaveFile(getInstance().loadContext());
    }

    public void shareAppDebugLog() {
        SdkManager.getInstance().shareAppDebugLog();
    }

    public void setNovelDomainName(String domainName) {
        // Stored in static config alongside the key and the IP-check dialog settings.
        IpCheckConfig.novelDomainName = domainName;
    }

    public void setReceptionShowStopBtn(boolean showStopButton) {
        SdkManager.getInstance().showStopButton = showStopButton;
    }

    public void setRestartAppCallback(PlayRestartAppListener listener) {
        SdkManager.getInstance().restartListener = listener;
    }

    public void checkingGoogleService(Activity activity, PlayGoogleServiceCallback listener) {
        // Reports the Google Play services check through the given callback. This call adds no
        // thread hop of its own.
        GoogleAdId.checkGooglePlayServices(activity, listener);
    }

    public void setUIViewInterceptor(PlayUIViewInterceptor uiViewInterceptor) {
        this.uiViewInterceptor = uiViewInterceptor;
    }

    public PlayUIViewInterceptor loadUIViewInterceptor() {
        return uiViewInterceptor;
    }
}
