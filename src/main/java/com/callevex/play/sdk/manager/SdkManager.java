/*
 * Serves as the single process-wide core of the SDK: it fetches and stores init data, logs the
 * device in, keeps user info, and relays results to host listeners. init() wires up lifecycle
 * tracking and helpers, then calls initWithApplication; if that request fails, startInitPolling
 * retries until init data is stored. Every init success stores the data through SharedPrefsHelper
 * before notifyInitResult, which reads it back. loginDevice needs stored init data and fetches it
 * first when it is missing, and a login reply flows into setUserInfo. Background work runs on the
 * NetworkSpeedMonitor executor, while listener callbacks are posted to the main-thread handler.
 */
package com.callevex.play.sdk.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.activity.PlayEmptyNotificationActivity;
import com.callevex.play.sdk.activity.interfaces.IPlayWebLoginListener;
import com.callevex.play.sdk.entity.PlayCallBackData;
import com.callevex.play.sdk.entity.PlayInitData;
import com.callevex.play.sdk.entity.PlayLogin;
import com.callevex.play.sdk.entity.PlayReturnData;
import com.callevex.play.sdk.entity.PlaySdkUserInfoData;
import com.callevex.play.sdk.http.DataCallback;
import com.callevex.play.sdk.http.HttpRequest;
import com.callevex.play.sdk.http.HttpResponse;
import com.callevex.play.sdk.http.ResponseCallback;
import com.callevex.play.sdk.listener.PlayCallLanguageCodeListener;
import com.callevex.play.sdk.listener.PlayInDependenceListener;
import com.callevex.play.sdk.listener.PlayInitListener;
import com.callevex.play.sdk.listener.PlayLoginListener;
import com.callevex.play.sdk.listener.PlayNotificationCallback;
import com.callevex.play.sdk.listener.PlayRestartAppListener;
import com.callevex.play.sdk.listener.PlayUserInfoListener;
import com.callevex.play.sdk.manager.event.EventManager;
import com.callevex.play.sdk.manager.event.em.EventEmSdkManager;
import com.callevex.play.sdk.manager.wall.WallHelper;
import com.callevex.play.sdk.sdkview.SdkView;
import com.callevex.play.sdk.service.PlaySdkService;
import com.callevex.play.sdk.utils.ByteCodec;
import com.callevex.play.sdk.utils.CryptoUtils;
import com.callevex.play.sdk.utils.GoogleAdId;
import com.callevex.play.sdk.utils.GuideNavigator;
import com.callevex.play.sdk.utils.PackageUtils;
import com.callevex.play.sdk.utils.PlayJsonConverter;
import com.callevex.play.sdk.utils.PlayLog;
import com.callevex.play.sdk.utils.SpUtils;
import com.callevex.play.sdk.utils.TextCodec;
import com.callevex.play.sdk.utils.dao.InstallSourceUtils;
import com.callevex.play.sdk.utils.google.GoogleApiService;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONException;

import api.PlayAppConfig;
import api.StringUtils;
import config.IpCheckConfig;

/**
 * Receives onStart and onStop from ActivityLifecycleManager once init() has registered this object
 * as a listener.
 */
public class SdkManager implements SdkCore, ActivityLifecycleManager.StartStopListener {
    /**
     * Held only through a SoftReference set in showNotificationDetection;
     * deliverNotificationResult clears and nulls it after one delivery.
     */
    public volatile Reference<PlayNotificationCallback> notificationCallback;
    /**
     * True between onStart and onStop.
     */
    public volatile boolean started;
    public static final String PACKAGE_NAME = "com.callevex.play.sdk";
    /**
     * Checked by notifyDependence only for the token "-12"; other tokens are delivered whatever
     * this flag holds.
     */
    public static volatile boolean canSendDependence = true;
    /**
     * The running init poll: startInitPolling won't start a second one while this is unfinished,
     * and onDestroy cancels it.
     */
    public volatile CancellableTask<Object> initPolling;

    /**
     * Bound to the main looper, so work posted here runs on the UI thread; getHandler returns it.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Tracks the listener-less user info request, so loadUserInfo starts no second one while this
     * is unfinished.
     */
    public HttpResponse userInfoCall;
    /**
     * Null until clearCacheForWeb runs; getWebCacheSuffix turns null into an empty string.
     */
    public volatile String webCacheSuffix;
    /**
     * Makes the first onStart skip the refresh work; later onStart calls perform it.
     */
    public boolean firstStart = true;
    public static final String NOTIFICATION_ICON_KEY = "com.google.firebase.messaging.default_notification_icon";


    /**
     *  生成sdk 交互数据
     */
    public static PlayCallBackData createCallBackData() {
        // Builds a new snapshot on each call; init() registers this method as
        // NetworkSpeedMonitor's callback data provider.
        PlayCallBackData data = new PlayCallBackData();
        data.setAfId(AnalyticsFacade.getAttribution(PlaySDk.getInstance().loadContext()));
        data.setAfMediaSource(AdjustManager.getInstance().getMediaSource());
        data.setFacebookId("");
        // Organic is 1 when AdjustManager reports the install as attributed, and 0 otherwise.
        data.setOrganic(AdjustManager.getInstance().isAttributed() ? 1 : 0);
        String localId = SharedPrefsHelper.getUid();
        data.setUserId(localId);
        String gaid = GoogleAdId.getStoredGoogleId();
        // The stored GAID is preferred; only an empty or null stored value triggers fetchGaid,
        // passing true as its second argument.
        if (TextUtils.isEmpty(gaid)) {
            gaid = GoogleAdId.fetchGaid(PlaySDk.getInstance().loadContext(), true);
        }
        data.setGoogleId(gaid);

        return data;
    }

    @Override
    public void attachContext(Context context) {
        ContextManager.Holder.get().attach(context);
    }

    /**
     * Static accessor used inside the runnable posted by notifyDependence, so the listener is read
     * when the runnable runs, not when it is posted.
     */
    public static PlayInDependenceListener getDependenceListener(SdkManager sdkCore) {
        return sdkCore.dependenceListener;
    }

    /**
     * 重新提交init
     */
    @Override
    public void startInitPolling() {
        PlayLog.logDebugIfEnabled("init data load error  start polling request ");
        // A call while a poll is still running does nothing; once the earlier task is done, a new
        // task replaces it.
        if (initPolling != null && !initPolling.isDone()) {
            return;
        }

        initPolling = new CancellableTask<Object>(new Callable<Object>() {
            @Override
            public Object call() throws InterruptedException {
                // The loop ends only once init data has been stored. An HTTP failure or
                // unparseable body retries every 5 seconds, and each failure calls
                // notifyInitResult again, so listeners can receive several errors.
                while (SharedPrefsHelper.getInitData() == null) {
                    HttpRequest httpRequest = new HttpRequest();
                    httpRequest.url = PlayAppConfig.getInitUrl();
                    String source = PackageUtils.getSource();
                    HttpResponse response = httpRequest.addParam("as", source)
                            .execute();
                    if (response.isSuccessful()) { // 请求成功
                        String re = response.getBody();
                        PlayLog.logVerbose("init success " + re);
                        PlayInitData id = PlayJsonConverter.parseInitData(re);
                        if (id != null) {
                            SharedPrefsHelper.saveInitData(id);

                            // 初始化
                            WallHelper.initOther(PlaySDk.getInstance().loadContext());
                            // This must come after saveInitData, because the success path of
                            // notifyInitResult reads the stored init data.
                            notifyInitResult(true, 0, null);
                            PlayLog.logDebugIfEnabled("init data load success  stop polling request ");
                            break;
                        } else {
                            // A successful HTTP reply whose body doesn't parse into init data is
                            // reported with code -2.
                            notifyInitResult(false, -2, "PlayInitData -error");
                        }
                    } else {
                        // A failed HTTP reply passes the response's own code and message to
                        // listeners.
                        notifyInitResult(false, response.getCode(),response.getMessage());
                        PlayLog.logDebugIfEnabled("init data load polling failed，" + " code:" + response.getCode()  + ",msg:" + response.getMessage());
                    }

                    // Reached only after a failure, because success breaks first; an
                    // InterruptedException from this sleep propagates out of call and ends the
                    // loop.
                    Thread.sleep(5 * 1000);
                }
                return null;
            }
        });

        // The blocking execute() calls and sleeps run on the shared executor, not on the caller's
        // thread.
        NetworkSpeedMonitor.NetworkSpeedMonitorHolder.getInstance().getExecutor().execute(initPolling);
    }

    @Override
    public void onStop() {
        PlayLog.logInfo("Play-sdk-onStop");
        started = false;
    }

    @Override
    public void loginDevice() {
        // The else branch reads getInitData() again inside the task, so this check is what ensures
        // the data exists there.
        PlayInitData initData = SharedPrefsHelper.getInitData();
        // Without init data, the data is fetched first. loginDevice is then called again so that
        // the login branch below runs with the saved data.
        if (initData == null) {
            HttpRequest httpRequest = new HttpRequest();
            httpRequest.url = PlayAppConfig.getInitUrl();
            String source = PackageUtils.getSource();
            httpRequest.addParam("as", source).
                    enqueue(new ResponseCallback<PlayInitData>(PlayInitData.class) {

                        @Override
                        public void onSuccess(PlayInitData model) {
                            PlayLog.logVerbose("init success " + model);
                            SharedPrefsHelper.saveInitData(model);
                            // Recursion ends here because the data is now saved; if saving doesn't
                            // make getInitData non-null, this would fetch again.
                            SdkManager.this.loginDevice();
                        }

                        @Override
                        public void onFailure(int code, String msg, Exception e) {
                            PlayLog.logError("init error code=" + code + ",msg=" + msg, e);
                            // An init failure here goes to the login error display, not to
                            // notifyInitResult.
                            PlaySDk.getInstance().showLoginError(code, msg);
                        }
                    });
        } else {
                    CancellableTask<Boolean> cancellableTask = new CancellableTask<Boolean>(new ExceptionSafeRunnable() {
                        @Override
                        public void doWork() {
                            // gaCnt stays 0 when the init data has no gas list. When the
                            // installed-package map is empty it is 99; otherwise it counts gas
                            // entries present in the map. Example: gas = [a, b, c] and installed
                            // packages a and c give 2. A package listed twice in gas counts twice.
                            int gaCnt = 0;
                            List<String> googleAdsIds = SharedPrefsHelper.getInitData().gas;
                            if (googleAdsIds != null) {
                                Map<String, String> packages = InstallSourceUtils.loadInstalledPackages(PlaySDk.getInstance().loadContext());
                                // The freshly loaded package map is saved before counting, whether
                                // or not gas matches anything.
                                InstallSourceUtils.saveInstalledPackages(PlaySDk.getInstance().loadContext(), packages);

                                gaCnt = 99;
                                if (!packages.isEmpty()) {
                                    gaCnt = 0;
                                    for (int i = 0; i < googleAdsIds.size(); i++) {
                                        if (packages.containsKey(googleAdsIds.get(i))) {
                                            gaCnt++;
                                        }
                                    }
                                }
                            }
                            String jsonObject = null;
                            // sdaid is built only before the first login on the device, and it
                            // is sent only when non-empty.
                            if (!SharedPrefsHelper.hasLoggedInOnDevice()) {
                                // buildSdaid receives the context, the GoogleAdId instance and the
                                // shared executor.
                                jsonObject = InstallReporter.buildSdaid(PlaySDk.getInstance().loadContext(), GoogleAdId.getInstance(), NetworkSpeedMonitor.NetworkSpeedMonitorHolder.getInstance().getExecutor());
                            }
                            // A null account id is sent as an empty puid, never omitted.
                            String masterId = AdjustManager.getInstance().getAccountId();
                            HttpRequest httpRequest = new HttpRequest();
                            httpRequest.url = StringUtils.appendSdkValue(new StringBuilder(), "login/v1");
                            // addParam returns the request builder, so further parameters can
                            // still be added before enqueue.
                            final HttpResponse httpResponse = httpRequest.addParam("ltype", "7")
                                    .addParam("puid", (masterId == null ? "" : masterId))
                                    .addParam("gasc", gaCnt);
                            if(!TextUtils.isEmpty(jsonObject)){
                                httpResponse.addParam("sdaid", jsonObject);
                            }
                            // The stored "Adjust_string" value is sent until SharedPrefsHelper
                            // marks msC2S as uploaded; after that an empty string is sent.
                            httpResponse.addParam("msC2S", (!SharedPrefsHelper.isMsC2SUploaded() ? SpUtils.getString("Adjust_string") : ""));
                            httpResponse.enqueue(new ResponseCallback<PlayLogin>(PlayLogin.class) {

                                @Override
                                public void onFailure(int code, String msg, Exception e) {
                                    // Login failure logs, fires the af_login_failed event, and
                                    // shows the error through PlaySDk; setUserInfo isn't called.
                                    PlayLog.logError("login error code:" + code + ",msg:" + msg, e);
                                    EventManager.event(EventManager.af_login_failed);
                                    PlaySDk.getInstance().showLoginError(code, msg);
                                }

                                @Override
                                public void onSuccess(PlayLogin model) {

                                    // Goes through the singleton, so the state set is the shared
                                    // instance's even if this object is another one.
                                    SdkManager.getInstance().setUserInfo(model.data);
                                }
                            });
                        }
                    },true);
                    NetworkSpeedMonitor.NetworkSpeedMonitorHolder.getInstance().getExecutor().execute(cancellableTask);

        }
    }

    @Override
    public void init() {
            // Steps run in order, and any exception skips all later ones; it is caught and
            // printed, and the success log below still prints.
            try {
                // Assumes loadContext returns the Application; any other context throws
                // ClassCastException, which the catch swallows, and the rest of init is then
                // skipped.
                ActivityLifecycleManager.InstanceHolder.get().register((Application) PlaySDk.getInstance().loadContext());
                ActivityLifecycleManager.InstanceHolder.get().addListener(this);
                LanguageManager.refreshLanguageCache();
                LanguageManager.loadText();
                LogUploadManager.init(PlaySDk.getInstance().loadContext());
                NetworkSpeedMonitor.NetworkSpeedMonitorHolder.getInstance().init();
                // Passing a method reference means NetworkSpeedMonitor gets a newly built
                // PlayCallBackData on each request, never a cached one.
                NetworkSpeedMonitor.NetworkSpeedMonitorHolder.getInstance().setCallBackDataProvider(SdkManager::createCallBackData);
                PlayNotificationManager.InstanceHolder.get().requestPermission(PlaySDk.getInstance().loadContext());
                PlaySdkService.requestPolling(PlaySDk.getInstance().loadContext());
                // initOther runs here with whatever init data exists, and runs again after each
                // successful init fetch.
                WallHelper.initOther(PlaySDk.getInstance().loadContext());
                // Runs last. If this request fails, it falls back to startInitPolling().
                initWithApplication((Application) PlaySDk.getInstance().loadContext());
                PlayLog.logVerbose("baseUrl3--" + SingletonHolder.getInstance().getBaseUrl());
            } catch (Exception e) {
                e.printStackTrace();
            }
        PlayLog.logDebugIfEnabled("sdk-Manager init succeeded");
    }

    @Override
    public void logOutUser() {
        // Local analytics logout comes first; the server logout is asynchronous, and its result is
        // only logged.
        EventEmSdkManager.getInstance().userAttribute().logOut();
        final HttpRequest request = new HttpRequest();
        request.url = StringUtils.appendSdkValue( new StringBuilder(), "logout/v1");
        request.enqueue(new DataCallback<String>(String.class) {
                    @Override
                    public void onResult(String data) {
                        PlayLog.logVerbose("user logged out and logged in successfully");
                    }
                });
        // After a 1000 ms delay on the main handler, user info is cleared; this delay isn't tied
        // to the logout response.
        getHandler().postDelayed(new ExceptionSafeRunnable() {
            @Override
            public void doWork() {
                SharedPrefsHelper.clearUserInfo();
                // With no host logout listener, the SDK closes its activities and logs in again.
                // On success it relaunches the app's launch intent, and on error it quits the app.
                // With a listener, onLogOut(null) hands control to the host.
                if (PlaySDk.getInstance().loadLogOutListener() == null) {
                    PlaySDk.getInstance().onQuitActivitys();
                    PlaySDk.getInstance().login(PlaySDk.getInstance().loadContext(), new PlayLoginListener() {
                        @Override
                        public void onSuccess() {
                            Intent mStartActivity = PlaySDk.getInstance().loadContext().getPackageManager().
                                    getLaunchIntentForPackage(PlaySDk.getInstance().loadContext().getPackageName());
                            // NEW_TASK is needed because the activity is started from a
                            // non-activity context.
                            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            PlaySDk.getInstance().loadContext().startActivity(mStartActivity);
                        }

                        @Override
                        public void onError(int code, String msg) {
                            PlaySDk.getInstance().onQuitActivitys();
                            PlaySDk.getInstance().onQuitApp();
                        }
                    });

                } else {
                    PlaySDk.getInstance().loadLogOutListener().onLogOut(null);
                }
            }
        }, 1000);
    }

    @Override
    public void notifySdkMessage(String msg) {
        // Null or empty messages are dropped before reaching the web view script bridge.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        SdkViewManager.sendScript(msg);
    }

    @Override
    public void onDestroy() {
        try {
            // Cancelling with true requests interruption of a poll blocked in execute or sleep; a
            // finished or absent task is left alone.
            if (initPolling != null && !initPolling.isDone()) {
                initPolling.cancel(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * 活动
     */
    @Override
    public void onStart() {
        PlayLog.logInfo("Play-sdk-onStart");
        started = true;
        // The first start after process launch skips these refreshes; later starts refresh
        // installed packages, the GAID and user info.
        if (!firstStart) {
            InstallSourceUtils.refreshInstalledPackages(PlaySDk.getInstance().loadContext());
            GoogleAdId.refreshGaidAsync(PlaySDk.getInstance().loadContext());
            UserInfoSyncManager.updateUserInfo();
        }
        firstStart = false;
    }

    @Override
    public void showNotificationDetection(Context context, PlayNotificationCallback callback) {
        try {
            // A newer request replaces the earlier callback, and the old reference is cleared, so
            // an earlier caller isn't notified.
            if (notificationCallback != null) {
                notificationCallback.clear();

            }
            notificationCallback = new SoftReference<>(callback);
            // When notifications are already enabled, the result is delivered at once and no
            // activity starts.
            if (PlayNotificationManager.InstanceHolder.get().isNotificationEnabled(context.getApplicationContext())) {
                deliverNotificationResult(true);
                return;
            }
            // Uses the application context; the result is delivered later through
            // deliverNotificationResult.
            PlayEmptyNotificationActivity.start(context.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception still delivers a result, so the callback isn't left waiting.
            deliverNotificationResult(false);
        }
    }

    @Override
    public void attachApplication(Application application) {
        // Both return values are discarded; only the calls themselves matter here.
        PlayAppConfig.getAppLabel();
        PlayAppConfig.getAppIcon();

        GuideNavigator.inspect(application);

        PlayLog.logDebugIfEnabled("inspectionSdk succeeded");
    }

    @Override
    public void saveMoneyData(String jsonInfo) {
        PlayDataManager.saveDaoData(jsonInfo);
    }

    @Override
    public void loadUserInfo(PlayUserInfoListener listener) {
        String uid = SharedPrefsHelper.getUid();
        // With no stored uid, the request is skipped and a listener receives -6, "not logged in".
        if (TextUtils.isEmpty(uid)) {

            if (listener != null) {
                try {
                    listener.onError(-6, "not logged in");

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            return;
        }

        // Each call with a listener sends its own request, with no de-duplication; the
        // listener-less branch below reuses an unfinished userInfoCall instead.
        if (listener != null) { // 带回调的
            HttpRequest hr = new HttpRequest();
            hr.url = StringUtils.appendSdkValue( new StringBuilder(), "gx/ug/v1");
            hr.addParam("uid", uid)
                    .enqueue(new DataCallback<PlayLogin>(PlayLogin.class) {

                        @Override
                        public void onResult(PlayLogin data) {
                            // The reply is stored before the listener hears of it, so the listener
                            // can read stored user info.
                            SharedPrefsHelper.storeUserInfo(data.data);
                            if (listener != null) {
                                listener.onSuccess(data.data);
                            }
                        }

                        @Override
                        public void onError(int code, String msg, Exception e) {
                            if (listener != null) {
                                try {
                                    listener.onError(code, msg);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    });
        } else {
            if (userInfoCall != null && !userInfoCall.isFinished()) {
                return;
            }
            HttpRequest hr = new HttpRequest();
            hr.url = StringUtils.appendSdkValue( new StringBuilder(), "gx/ug/v1");


            userInfoCall = hr.addParam("uid", uid)
                    .enqueue(new DataCallback<PlayLogin>(PlayLogin.class) {

                        @Override
                        public void onResult(PlayLogin data) {
                            SharedPrefsHelper.storeUserInfo(data.data);
                        }


                    });
        }
    }

    @Override
    public String decodeMessage(String messageJson) {
        try {
            // The string goes through UTF-8 bytes, then ByteCodec.decode, then
            // CryptoUtils.decrypt, then TextCodec.toText. Any exception, including a null
            // messageJson, yields an empty string.
            byte[] bytes = ByteCodec.decode(messageJson.getBytes(StandardCharsets.UTF_8));
            byte[] decrypt = CryptoUtils.decrypt(bytes);

            return TextCodec.toText(decrypt);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void setUserInfo(PlaySdkUserInfoData data) {

        // Order matters: login flags and user info are stored first, so the UI, wall, analytics
        // and event steps below see the logged-in user.
        SpUtils.putBoolean("whetherToLogInToTheDeviceForTheFirstTime",true);
        // 登录成功
        SharedPrefsHelper.markLoginOperationSdaid();
        // 设置用户信息
        SharedPrefsHelper.storeUserInfo(data);
        // The second argument is true only when the user data carries a non-empty puid.
        AnalyticsFacade.trackEvent(data.getUid(),!TextUtils.isEmpty(data.getPuid()));
        // Marks the token as not yet uploaded for the new login.
        LogUploadManager.setTokenUploaded(false);


        // 显示登录成功
        PlaySDk.getInstance().showLoginSuccess();

        WallHelper.initWall(PlaySDk.getInstance().loadContext(),data.getUid());
        GoogleAdId.syncStoredIds();

        // Passes the Play Integrity state from the login data to GoogleApiService.
        GoogleApiService.getInstance().onStateChanged(data.getPlayIntegrityState());
        // 通知登录成功
        EventEmSdkManager.getInstance().userAttribute().login(data.getUid());
        // 埋点成功
        EventEmSdkManager.sendEM("result","1");
        // Catching JSONException here lets the af_login_success event below still fire.
        try {
            EventEmSdkManager.sendEMAttributes(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventManager.event(EventManager.af_login_success);
    }


    @Override
    public SdkView showView(Activity activity, int type) {
        // Delegates with no web login listener.
        return showView(activity, type, null);
    }

    @Override
    public SdkView showView(Activity activity, int type, IPlayWebLoginListener loginListener) {
        return SdkViewManager.createSdkView(activity, type, loginListener);
    }

    @Override
    public SdkView showView(Fragment fragment, int type) {
        return SdkViewManager.createSdkView(fragment, type);
    }

    @Override
    public SdkView showView(android.app.Fragment fragment, int type) {
        return SdkViewManager.createSdkView(fragment, type);
    }

    @Override
    public void setBaseUrl(String baseUrl) {
        // Stores the value in the static IpCheckConfig.appId, so it is shared by every SdkManager
        // instance; getBaseUrl reads the same field.
        IpCheckConfig.appId = baseUrl;
    }
    @Override
    public String getBaseUrl() {
        return IpCheckConfig.appId;
    }

    /**
     * Read by notifyDependence through getDependenceListener.
     */
    public volatile PlayInDependenceListener dependenceListener;

    @Override
    public void setDependenceListener(PlayInDependenceListener dependenceListener) {
        this.dependenceListener = dependenceListener;
    }

    /**
     * Receives init results on the main handler from notifyInitResult.
     */
    public volatile PlayInitListener initListener;

    @Override
    public void initWithApplication(Application application) {
        PlayLog.logVerbose("baseUrl4--" + SingletonHolder.getInstance().getBaseUrl());
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.url = PlayAppConfig.getInitUrl();
        String source = PackageUtils.getSource();
        // Asynchronous. Success stores the data before notifying, as the polling path does. On
        // error, listeners get a failure first and may get a success later from polling.
        httpRequest.addParam("as", source)
                .enqueue(new DataCallback<PlayInitData>(PlayInitData.class) {

                    @Override
                    public void onResult(PlayInitData model) {
                        PlayLog.logVerbose("init success " + model);
                        SharedPrefsHelper.saveInitData(model);


                        // 初始化
                        WallHelper.initOther(PlaySDk.getInstance().loadContext());
                        notifyInitResult(true, 0, null);
                        PlayLog.logDebugIfEnabled("init data load success ");
                    }

                    @Override
                    public void onError(int code, String msg, Exception e) {
                        PlayLog.logError("init error code=" + code + ",msg=" + msg, e);
                        notifyInitResult(false, code, msg);
                        // 初始化失败，轮循请求
                        startInitPolling();
                    }
                });

    }

    @Override
    public void notifyDependence(String token) {
        if (dependenceListener != null) {
            // A "-12" token is delivered only while canSendDependence is true, and other tokens
            // always are. Example: with the flag false, "-12" is dropped and "0" is posted.
            if (canSendDependence || !"-12".equals(token)) {
                getHandler().post(new ExceptionSafeRunnable() {
                    @Override
                    public void doWork() {
                        getDependenceListener(SdkManager.this).onDependence(token);
                    }
                });
            }
        }
    }

    @Override
    public void handleReturnData(final PlayReturnData returnData ) {

                    // Reporting runs on the shared executor, so the caller isn't blocked.
                    NetworkSpeedMonitor.NetworkSpeedMonitorHolder.getInstance().getExecutor().execute(new ExceptionSafeRunnable() {
                        @Override
                        public void doWork() {
                            EventManager.reportServerEvents(returnData.m,returnData.ename,"");
                        }
                    });
    }

    @Override
    public void notifyInitResult(boolean success, int code, String msg) {
        // initSucceeded is set first. InitListenerRegistry is notified on the caller's thread,
        // while initListener is called later on the main handler.
        initSucceeded = success;
        InitListenerRegistry.notifyInitResult(success, code, msg);
        if (initListener != null) {
            SingletonHolder.getInstance().getHandler().post(new ExceptionSafeRunnable() {
                @Override
                public void doWork() {
                    if (success) {
                        // Read inside the posted runnable, so saveInitData must run before
                        // notifyInitResult on a success path.
                        PlayInitData initData = SharedPrefsHelper.getInitData();
                        // upgrade == 1 maps to update, and fu == 1 maps to isForceUpdate.
                        boolean update = initData.upgrade == 1 ? true : false;
                        // upgrade and fu each count only when equal to 1. Example: upgrade = 1 and
                        // fu = 0 give onSuccess(true, false, msg).
                        boolean isForceUpdate = initData.fu == 1 ? true : false;
                        String msg = initData.msg;
                        initListener.onSuccess(update, isForceUpdate, msg);
                    } else {
                        // code and msg here are this method's parameters; the local msg above
                        // exists only in the success branch.
                        initListener.onError(code, msg);
                    }
                }
            });
        }
    }


    /**
     * Called by reloadInitData only after init data has been fetched and stored.
     */
    public interface ReLoginCallback {
        void onSuccess();
    }

    @Override
    public boolean reloadInitData(ReLoginCallback callback) {

        // Synchronous: execute() blocks the calling thread until the reply arrives.
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.url = PlayAppConfig.getInitUrl();
        String source = PackageUtils.getSource();
        final HttpResponse response = httpRequest.addParam("as", source)
                .execute();
        if (response.isSuccessful()) { // 请求成功
            String re = response.getBody();
            PlayLog.logVerbose("init success " + re);
            PlayInitData id = PlayJsonConverter.parseInitData(re);
            if (id != null) {
                SharedPrefsHelper.saveInitData(id);


                // 初始化
                WallHelper.initOther(PlaySDk.getInstance().loadContext());
                notifyInitResult(true, 0, null);
                PlayLog.logDebugIfEnabled("init data load success  stop polling request ");
                // The callback runs on the calling thread, after the stored data and listeners are
                // updated.
                if (callback != null) {
                   callback.onSuccess();
                }
                return true;
            } else {
                notifyInitResult(false, -2, "PlayInitData -error");
            }
        } else {
            // An HTTP failure returns false without calling notifyInitResult, unlike the polling
            // loop; only a parse failure notifies with -2.
            PlayLog.logDebugIfEnabled("init data load polling failed，" + " code:" + response.getCode()  + ",msg:" + response.getMessage());
        }
        return false;
    }

    @Override
    public void restartApp() {
        // Activities are closed first, then the launch intent starts the app again in a new task.
        PlaySDk.getInstance().onQuitActivitys();

        Intent mStartActivity = PlaySDk.getInstance().loadContext().getPackageManager().
                getLaunchIntentForPackage(PlaySDk.getInstance().loadContext().getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PlaySDk.getInstance().loadContext().startActivity(mStartActivity);

    }

    @Override
    public void deliverNotificationResult(boolean enabled) {
        try {
            // Checking get() twice, since a SoftReference may be cleared; delivery happens at most
            // once per stored callback.
            if (notificationCallback != null && notificationCallback.get() != null) {
                notificationCallback.get().result();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A null reference throws here, and the catch absorbs it, so clearing is attempted
            // either way.
            notificationCallback.clear();
            notificationCallback = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static SdkManager getInstance() {
        return SingletonHolder.getInstance();
    }

    @Override
    public Handler getHandler() {
        return mainHandler;
    }

    @Override
    public void clearCacheForWeb() {
        // A millisecond timestamp gives a query suffix that differs on each call, for example
        // "?vv=" followed by the current millis.
        webCacheSuffix = "?vv=" + System.currentTimeMillis();
    }

    @Override
    public String getWebCacheSuffix() {
        return webCacheSuffix == null ? "" : webCacheSuffix;
    }

    @Override
    public void shareAppDebugLog() {
        LogUploadManager.uploadLogsAsync();
    }

    public SdkManager() {

    }

    /**
     * INSTANCE is created when this holder class initializes; getInstance in SdkManager returns it
     * even though the constructor is public.
     */
    public static final class SingletonHolder {
        public static final SdkManager INSTANCE = new SdkManager();

        public static SdkManager getInstance() {
            return INSTANCE;
        }
    }

    public volatile boolean appTestMode = false;
    public volatile boolean logDebug = false;
    public volatile boolean showStopButton = false;
    public volatile boolean webCacheMode = false;
    /**
     * Written by notifyInitResult with each init result, so it reflects the most recent attempt.
     */
    public volatile boolean initSucceeded = false;

    // 语言码回调
    public volatile PlayCallLanguageCodeListener languageCodeListener;

    public volatile PlayRestartAppListener restartListener;
}
