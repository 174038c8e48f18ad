/*
 * Singleton entry point that an app calls to start the SDK, log in, show SDK screens and report
 * events. Most work is delegated to SdkManager, ConfigManager and other managers. init checks its
 * arguments, stores the key and base URL, and starts an asynchronous initialisation; the server
 * result comes back later through callInitListener. checkInit gates user info and every view
 * loader: it needs init data, a completed init call and a stored user, so the call order is init,
 * then login, then views. Login, intent and guide listeners are held softly, and their completion
 * methods post the callback to the SDK handler.
 */
package com.callevex.app.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.callevex.app.sdk.activity.PlayLoginActivity;
import com.callevex.app.sdk.activity.PlaySaveFileActivity;
import com.callevex.app.sdk.enpty.GoogleError;
import com.callevex.app.sdk.enpty.PlayInitData;
import com.callevex.app.sdk.enpty.PlayNode;
import com.callevex.app.sdk.enpty.PlaySdkUserInfoData;
import com.callevex.app.sdk.http.HttpRequest;
import com.callevex.app.sdk.http.HttpRequestBuilder;
import com.callevex.app.sdk.listener.PlayGoogleServiceCallback;
import com.callevex.app.sdk.listener.PlayGuideListener;
import com.callevex.app.sdk.listener.PlayInDependenceListener;
import com.callevex.app.sdk.listener.PlayInitListener;
import com.callevex.app.sdk.listener.PlayIntentListener;
import com.callevex.app.sdk.listener.PlayLogOutListener;
import com.callevex.app.sdk.listener.PlayLoginListener;
import com.callevex.app.sdk.listener.PlayPushListener;
import com.callevex.app.sdk.listener.PlayUIViewInterceptor;
import com.callevex.app.sdk.manager.ConfigManager;
import com.callevex.app.sdk.manager.DebugLogManager;
import com.callevex.app.sdk.manager.EventTracker;
import com.callevex.app.sdk.manager.ExecutorManager;
import com.callevex.app.sdk.manager.InitStatusManager;
import com.callevex.app.sdk.manager.IntentManager;
import com.callevex.app.sdk.manager.LocaleManager;
import com.callevex.app.sdk.manager.SdkManager;
import com.callevex.app.sdk.manager.UiTask;
import com.callevex.app.sdk.manager.wall.WallFragmentFactory;
import com.callevex.app.sdk.sdkview.IWallFragment;
import com.callevex.app.sdk.sdkview.SdkView;
import com.callevex.app.sdk.service.PlaySdkService;
import com.callevex.app.sdk.utils.AppUtils;
import com.callevex.app.sdk.utils.GoogleErrorUtils;
import com.callevex.app.sdk.utils.Logger;
import com.callevex.app.sdk.utils.SdkNavigator;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class PlaySDk implements PlaySdkApi {

    /**
     * The instance is built when this holder class is first initialised, which the JVM does once,
     * so every getInstance caller gets the same object without locking.
     */
    public static class InstanceHolder {
        private static PlaySdkApi instance = new PlaySDk();

        private InstanceHolder() {
        }

        public static PlaySdkApi get() {
            return instance;
        }
    }

    public static PlaySdkApi getInstance() {
        return InstanceHolder.get();
    }


    /**
     * initSuccess only means the synchronous part of init finished, while initDataSuccess holds
     * the last status passed to callInitListener. These fields are volatile so writes made on one
     * thread are visible to reads on another.
     */
    public volatile boolean initSuccess = false;
    public volatile boolean initDataSuccess = false;
    /**
     * Login, guide and intent listeners sit behind soft references, so the garbage collector may
     * clear them under memory pressure. Each callback path therefore re-checks get() and silently
     * drops the result when the listener is gone.
     */
    private volatile Reference<PlayLoginListener> loginListener;
    private volatile PlayLogOutListener loginOutListener;
    private volatile Application application;
    private volatile Reference<PlayGuideListener> mPlayGuideListenerReference;
    private volatile Reference<PlayIntentListener> mPlayIntentListenerReference;
    private volatile PlayUIViewInterceptor uiViewInterceptor;
    private volatile PlayInitListener mPlayInitListener;
    private volatile PlayPushListener mPlayPushListener;
    /**
     * Stays false until the first handleStartIntent call; only later calls can trigger a relaunch.
     */
    public volatile boolean handStartIntent = false;

    private PlaySDk() {
    }

    @Override
    public void init(Application application, String key, String baseUrl) {
        // Convenience overload whose listener only logs the outcome.
        init(application, key, baseUrl, new PlayInitListener() {
            @Override
            public void onSuccess(boolean isUpdate, boolean isForce, String msg) {
                Logger.info("PlaySdk init success");
            }

            @Override
            public void onError(int code, String msg) {
                Logger.error("code:" + code + ",msg:" + msg);
            }
        });
    }


    /**
     * All argument checks run before any field is touched, so a rejected call leaves no partial
     * state; an empty key or base URL also throws NullPointerException. The key and base URL are
     * stored in SdkManager before startInit, so they are already in place when it runs. The server
     * outcome is reported later through callInitListener, not by this method's return.
     */
    @Override
    public void init(Application application, String key, String baseUrl, PlayInitListener mPlayInitListener) {
        Objects.requireNonNull(application, "sdk-init-" + "application" + " = null");
        if (TextUtils.isEmpty(key)) {
            throw new NullPointerException("sdk-init-" + "key.isEmpty");
        }
        if (TextUtils.isEmpty(baseUrl)) {
            throw new NullPointerException("sdk-init-" + "baseUrl.isEmpty");
        }
        Objects.requireNonNull(mPlayInitListener, "sdk-init-" + "PlayInitListener" + ".isEmpty");
        this.mPlayInitListener = mPlayInitListener;
        this.application = application;
        SdkManager.getInstance().key = key;
        SdkManager.getInstance().baseUrl = baseUrl;
        SdkManager.getInstance().attachContext(application);
        SdkManager.getInstance().attachApplication(application);
        SdkManager.getInstance().startInit();
        initSuccess = true;
        Logger.debug("synchronous initialization succeeded,waiting for the init interface callback");
    }

    /**
     * The status is recorded, and InitStatusManager is told, on the calling thread; only the
     * listener call is posted to the handler. On success the flags come from the stored init data,
     * for example upgrade=1 and fu=0 gives onSuccess(true, false, msg).
     */
    @Override
    public void callInitListener(boolean status, int code, String msg) {
        initDataSuccess = status;
        InitStatusManager.onInitResult(status, code, msg);
        if (mPlayInitListener != null) {
            SdkManager.getInstance().getHandler().post(new UiTask() {
                @Override
                public void execute() {
                    if (status) {
                        PlayInitData data = ConfigManager.getInitData();
                        boolean isUpdate = data.upgrade == 1;
                        boolean isForce = data.fu == 1;
                        mPlayInitListener.onSuccess(isUpdate, isForce, data.msg);
                    } else {
                        mPlayInitListener.onError(code, msg);
                    }
                }
            });
        }
    }


    /**
     * The checks run in a fixed order and each failure logs its own reason, so the log shows which
     * step is missing: init data, the init call, or a logged-in user.
     */
    @Override
    public boolean checkInit() {
        if (ConfigManager.getInitData() == null) {
            Logger.error("Not initialized successfully, the information is empty");
            return false;
        }

        if (!initSuccess) {
            Logger.error("Not initialized successfully, did you call the init function");
            return false;
        }

        if (ConfigManager.getUserInfo() == null) {
            Logger.error("You are not logged in, please call the sdk login function");
            return false;
        }
        return true;
    }

    /**
     * Unlike checkInit, this checks only that init was called, not server data or login.
     */
    @Override
    public boolean checkInitCode() {
        return initSuccess;
    }

    public void ebcd(boolean enabled) {
        SdkManager.getInstance().ebcdMode = enabled;
    }

    /**
     * The service is stopped with the stored application context, which stays null if init was
     * never called.
     */
    @Override
    public void onDestroy() {
        PlaySdkService.stop(loadContext());
        SdkManager.getInstance().onDestroy();
    }


    @Override
    public void setLogDebug(boolean enabled) {
        SdkManager.getInstance().logDebug = enabled;
    }


    /**
     * If a user is already stored, the listener is called at once on the caller's thread and no
     * screen opens. Otherwise the listener is stored and the login activity is started with
     * FLAG_ACTIVITY_NEW_TASK, so a non-activity context can start it. The result arrives later
     * through showLoginSuccess or showLoginError.
     */
    @Override
    public void login(Context context, PlayLoginListener mPlayLoginListener) {
        Logger.debug("call the login function");
        if (ConfigManager.getUserInfo() == null) {
            loginListener = new SoftReference<>(mPlayLoginListener);
            Intent intent = new Intent(context, PlayLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            Logger.debug("logged in");
            mPlayLoginListener.onSuccess();
        }
    }

    @Override
    public void setLogoutListener(PlayLogOutListener playLogOutListener) {
        loginOutListener = playLogOutListener;
    }

    @Override
    public void loadAppDebugLogSaveFile() {
        // Uses the application context stored by init.
        PlaySaveFileActivity.start(getInstance().loadContext());
    }

    @Override
    public void setIndependenceListener(PlayInDependenceListener mIndependenceListener) {
        SdkManager.getInstance().setIndependenceListener(mIndependenceListener);
    }

    @Override
    public PlaySdkUserInfoData loadUserInfo(Context context) {
        // Returns null unless checkInit passes, so a missing login also yields null here.
        if (!checkInit()) return null;
        return ConfigManager.getUserInfo();
    }

    @Override
    public void notifySdkMessage(String message) {
        SdkManager.getInstance().notifySdkMessage(message);
    }

    /**
     * Does nothing when no login is pending or its listener has been collected. The task re-reads
     * the reference because it may be cleared before the handler runs it. Clearing it afterwards
     * makes any later result call return early, because get() then yields null.
     */
    @Override
    public void showLoginError(int code, String msg) {
        if (loginListener == null) {
            return;
        }
        if (loginListener.get() == null) {
            return;
        }
        SdkManager.getInstance().getHandler().post(new UiTask() {
            @Override
            public void execute() {
                PlayLoginListener listener = loginListener.get();
                if (listener != null) {
                    listener.onError(code, msg);
                }
                loginListener.clear();
            }
        });
    }

    @Override
    public void showLoginSuccess() {
        // The saved intent is consumed even when no login listener is waiting, because this line
        // runs before the early returns.
        IntentManager.getInstance().consumeIntent();
        if (loginListener == null) {
            return;
        }
        if (loginListener.get() == null) {
            return;
        }
        SdkManager.getInstance().getHandler().post(new UiTask() {
            @Override
            public void execute() {
                PlayLoginListener listener = loginListener.get();
                if (listener != null) {
                    listener.onSuccess();
                }
                loginListener.clear();
            }
        });
    }

    /**
     * Each loader gates on checkInit and passes a fixed index to createView: offer 0, wall 1, shop
     * 2, task center 3, mine 4. The same mapping is used for Activity, androidx Fragment and
     * platform Fragment hosts, and a failed check returns null.
     */
    @Override
    public SdkView loadOfferView(Activity activity) {
        if (!checkInit()) return null;
        return SdkManager.getInstance().createView(activity, 0);
    }

    @Override
    public SdkView loadTaskCenterView(Activity activity) {
        if (!checkInit()) return null;
        return SdkManager.getInstance().createView(activity, 3);
    }

    @Override
    public SdkView loadShopView(Activity activity) {
        if (!checkInit()) return null;
        return SdkManager.getInstance().createView(activity, 2);
    }

    public SdkView loadWallView(Activity activity) {
        if (!checkInit()) return null;
        return SdkManager.getInstance().createView(activity, 1);
    }

    @Override
    public SdkView loadMineView(Activity activity) {
        if (!checkInit()) return null;
        return SdkManager.getInstance().createView(activity, 4);
    }

    @Override
    public SdkView loadOfferView(Fragment fragment) {
        if (!checkInit()) return null;
        return SdkManager.getInstance().createView(fragment, 0);
    }

    @Override
    public SdkView loadTaskCenterView(Fragment fragment) {
        if (!checkInit()) return null;
        return SdkManager.getInstance().createView(fragment, 3);
    }

    @Override
    public SdkView loadShopView(Fragment fragment) {
        if (!checkInit()) return null;
        return SdkManager.getInstance().createView(fragment, 2);
    }

    public SdkView loadWallView(Fragment fragment) {
        if (!checkInit()) return null;
        return SdkManager.getInstance().createView(fragment, 1);
    }

    @Override
    public SdkView loadMineView(Fragment fragment) {
        if (!checkInit()) return null;
        return SdkManager.getInstance().createView(fragment, 4);
    }

    @Override
    public SdkView loadOfferView(android.app.Fragment fragment) {
        if (!checkInit()) return null;
        return SdkManager.getInstance().createView(fragment, 0);
    }

    @Override
    public SdkView loadTaskCenterView(android.app.Fragment fragment) {
        if (!checkInit()) return null;
        return SdkManager.getInstance().createView(fragment, 3);
    }

    @Override
    public SdkView loadShopView(android.app.Fragment fragment) {
        if (!checkInit()) return null;
        return SdkManager.getInstance().createView(fragment, 2);
    }

    @Override
    public SdkView loadMineView(android.app.Fragment fragment) {
        if (!checkInit()) return null;
        return SdkManager.getInstance().createView(fragment, 4);
    }

    @Override
    public List<PlayNode> loadAppDebugLog(int type) {
        // Passes the type straight to DebugLogManager with no init or login check.
        return DebugLogManager.loadLogs(type);
    }

    @Override
    public String loadSdkVersionName() {
        return "1.2.6.1";
    }

    @Override
    public String loadSdkVersionCode() {
        return "22";
    }


    @Override
    public void shareAppDebugLog() {
        SdkManager.getInstance().shareAppDebugLog();
    }


    @Override
    public void showResultStartIntent(boolean result) {
        if (mPlayIntentListenerReference == null) {
            return;
        }
        if (mPlayIntentListenerReference.get() == null) {
            return;
        }
        final GoogleError error = GoogleErrorUtils.getGoogleError(PlaySDk.getInstance().loadContext());
        SdkManager.getInstance().getHandler().post(new UiTask() {
            @Override
            public void execute() {
                PlayIntentListener listener = mPlayIntentListenerReference.get();
                if (listener != null) {
                    listener.onResult(error);
                }
                mPlayIntentListenerReference.clear();
            }
        });
    }

    @Override
    public Context loadContext() {
        return application;
    }

    @Override
    public String loadRealTimeInternetSpeed() {
        // The speed value is turned into a String by concatenating it with an empty string.
        return ExecutorManager.getInstance().loadRealTimeInternetSpeed() + "";
    }

    @Override
    public String loadMonitorNetworkSpeedChanges() {
        return ExecutorManager.getInstance().getNetworkSpeedChange() + "";
    }

    @Override
    public void notifySdkLocaleLanguage(Locale locale) {
        LocaleManager.setLocale(locale);
    }

    /**
     * Each key of the JSON object becomes one request parameter, and optString with an empty
     * default gives its value as text. Null data returns null before any parameter is added. The
     * response is read right after execute returns and is returned only when isSuccess is true;
     * otherwise the result is null.
     */
    public String httpebcd(JSONObject data, String url) {
        HttpRequestBuilder httpRequestBuilder = new HttpRequestBuilder();
        HttpRequest httpRequest = httpRequestBuilder.create(url);
        if (data == null) {
            return null;
        }
        Iterator<String> iterator = data.keys();
        while (iterator.hasNext()) {
            String k = iterator.next();
            String value = data.optString(k, "");
            httpRequest.addParam(k, value);
        }
        httpRequest.execute();
        if (httpRequest.isSuccess()) {
            return httpRequest.getResponse();
        }
        return null;
    }

    @Override
    public PlayLogOutListener loadLogOutListener() {
        return loginOutListener;
    }

    @Override
    public PlayPushListener loadPushListener() {
        return mPlayPushListener;
    }

    @Override
    public void setPushListener(PlayPushListener mPlayPushListener) {
        this.mPlayPushListener = mPlayPushListener;
    }


    @Override
    public void eventService(String eventKey, boolean isOnlyOnce) {
        // With isOnlyOnce, the reported flag is stored only after sending. For example, two calls
        // with the same key and true send one event, while calls with false send one event each.
        if (isOnlyOnce) {
            if (ConfigManager.isEventReported(eventKey)) {
                //已上报过
                return;
            }
            EventTracker.sendServiceEvent(eventKey);
            ConfigManager.setEventReported(eventKey, true);
        } else {
            EventTracker.sendServiceEvent(eventKey);
        }

    }

    @Override
    public void event(String eventKey, Map<String, String> data) {
        EventTracker.sendEvent(eventKey, data);
    }

    /**
     * Once the guide has been shown, the listener is called synchronously and any exception it
     * throws is printed and swallowed. The activity is not checked on that path. Otherwise the
     * activity must be alive, the listener is kept softly, and the guide screen opens;
     * showGuidePagesResult completes it.
     */
    @Override
    public void showGuidePages(Activity activity, PlayGuideListener mPlayGuideListener) {
        Objects.requireNonNull(mPlayGuideListener, "PlaySdk-" + "showGuidePages" + "-listener cannot be delivered");
        if (ConfigManager.isGuideShown()) {
            try {
                mPlayGuideListener.onResult();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        if (activity == null || activity.isFinishing() || activity.isDestroyed())
            throw new NullPointerException("PlaySdk-" + "showGuidePages" + "-Activity cannot be delivered,may be empty or closed");
        mPlayGuideListenerReference = new SoftReference<>(mPlayGuideListener);
        SdkNavigator.showGuide(activity);
    }

    @Override
    public void showGuidePagesResult() {
        try {
            // The shown flag is stored before the callback is posted, so a later showGuidePages
            // call takes the immediate path even if this listener was collected.
            ConfigManager.setGuideShown();
            SdkManager.getInstance().getHandler().post(new UiTask() {
                @Override
                public void execute() {
                    if (mPlayGuideListenerReference != null) {
                        if (mPlayGuideListenerReference.get() != null) {
                            mPlayGuideListenerReference.get().onResult();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void handleStartIntent(Activity activity, PlayIntentListener mPlayIntentListener) {
        // The launching intent is saved and the listener stored before navigating, so the SDK flow
        // finds both. The first call only sets handStartIntent. A later call from a task-root
        // activity that passes checkInit also triggers handleRelaunch; for example, after a
        // logged-in user reopens the app, the root activity's call relaunches, but the very first
        // launch does not.
        Objects.requireNonNull(mPlayIntentListener, "PlaySdk-" + "showGuidePages" + "-listener cannot be delivered");
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            throw new NullPointerException("PlaySdk-" + "handleStartIntent" + "-Activity cannot be delivered,may be empty or closed");
        } else {
            IntentManager.getInstance().saveIntent(activity.getIntent());
            mPlayIntentListenerReference = new SoftReference<>(mPlayIntentListener);
            SdkNavigator.handleIntent(activity);
            if (handStartIntent && activity.isTaskRoot() && checkInit()) {
                SdkManager.getInstance().handleRelaunch(application);
            }
            handStartIntent = true;
        }
    }

    @Override
    public void checkingGoogleService(Activity activity, final PlayGoogleServiceCallback mServiceCallback) {
        // Delegates fully to GoogleErrorUtils, which drives the callback.
        GoogleErrorUtils.checkGoogleService(activity, mServiceCallback);
    }


    @Override
    public void setUIViewInterceptor(PlayUIViewInterceptor uiViewInterceptor) {
        // Held until replaced; nothing here clears it.
        this.uiViewInterceptor = uiViewInterceptor;
    }

    @Override
    public PlayUIViewInterceptor loadUIViewInterceptor() {
        return uiViewInterceptor;
    }

    @Override
    public String loadAppProcessName(Context mContext) {
        // The name is looked up from the current process's pid.
        int pid = android.os.Process.myPid();
        String processName = AppUtils.getProcessName(pid);
        return processName;
    }

    @Override
    public IWallFragment loadWallView(Context context) {
        // Same checkInit gate as the other view loaders; the fragment is built by
        // WallFragmentFactory.
        if (!checkInit()) return null;
        return WallFragmentFactory.create();
    }


}
