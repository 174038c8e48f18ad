/*
 * Bridges a WebView page to native code: each JavascriptInterface method either returns device,
 * app, SDK, user or cached config data, or starts a native action such as sharing, opening a
 * browser, app, page or offer wall, running task timers, logging events, or reloading and
 * restarting. Almost every method fetches the context from PlaySDk.getInstance().loadContext() at
 * call time and hands off to a singleton manager or static utility, so the bridge itself keeps
 * only the host and the login listener. Getters for wall settings read cached init data from
 * SharedPrefsHelper and fall back to null, an empty string or "0" when that data or its pubApp is
 * missing. WebView calls these methods on its own background thread, not the UI thread, and the
 * delayed popups are posted through SdkManager's handler.
 */
package com.callevex.play.sdk.webview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;

import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.activity.ActivityLogger;
import com.callevex.play.sdk.activity.PlayShareActivity;
import com.callevex.play.sdk.activity.PlayTermsActivity;
import com.callevex.play.sdk.activity.interfaces.IPlayWebLoginListener;
import com.callevex.play.sdk.entity.PlayInitData;
import com.callevex.play.sdk.entity.PlayReturnData;
import com.callevex.play.sdk.entity.PlaySdkUserInfoData;
import com.callevex.play.sdk.entity.PlayTimeData;
import com.callevex.play.sdk.manager.AccountService;
import com.callevex.play.sdk.manager.ActivityLifecycleManager;
import com.callevex.play.sdk.manager.AdjustManager;
import com.callevex.play.sdk.manager.NetworkSpeedMonitor;
import com.callevex.play.sdk.manager.PlayDataManager;
import com.callevex.play.sdk.manager.PlayNotificationManager;
import com.callevex.play.sdk.manager.SdkManager;
import com.callevex.play.sdk.manager.SharedPrefsHelper;
import com.callevex.play.sdk.manager.event.EventManager;
import com.callevex.play.sdk.manager.fullwindow.FullWindowManager;
import com.callevex.play.sdk.manager.wall.CalnoVexChecker;
import com.callevex.play.sdk.manager.wall.InterstitialWall;
import com.callevex.play.sdk.manager.wall.OfferWallManager;
import com.callevex.play.sdk.manager.wall.TapjoyManager;
import com.callevex.play.sdk.manager.wall.WallHelper;
import com.callevex.play.sdk.manager.wall.WallManager;
import com.callevex.play.sdk.sdkview.WebSdkHost;
import com.callevex.play.sdk.service.PlaySdkService;
import com.callevex.play.sdk.time.TimeDataManager;
import com.callevex.play.sdk.time.utils.StatisticsManager;
import com.callevex.play.sdk.utils.AppUninstaller;
import com.callevex.play.sdk.utils.GoogleAdId;
import com.callevex.play.sdk.utils.PackageUtils;
import com.callevex.play.sdk.utils.PlayLog;
import com.callevex.play.sdk.utils.ShareUtils;
import com.callevex.play.sdk.utils.SpUtils;
import com.callevex.play.sdk.utils.ToastUtils;
import com.callevex.play.sdk.utils.dao.InstallSourceUtils;
import com.callevex.play.sdk.utils.dao.MoneyListDao;
import com.callevex.play.sdk.utils.dao.PlayTimeDao;

import api.PlayAppConfig;
import api.StringUtils;
import config.IpCheckConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JavaScript Interface
 */
public class PlayJavaScriptInterface {
    /**
     * Supplies the current page URL, from which loadHelloData pulls the h5v value.
     */
    private final WebSdkHost host;
    /**
     * May be null; telegramUserData checks it before forwarding, so a null listener just drops the
     * data.
     */
    private IPlayWebLoginListener webLoginListener;

    public PlayJavaScriptInterface(WebSdkHost host, IPlayWebLoginListener webLoginListener) {
        this.host = host;
        this.webLoginListener = webLoginListener;
    }

    /**
     * Read from SdkManager on every call, so the page always sees the current base URL rather than
     * a copy taken at construction.
     */
    @JavascriptInterface
    public String loadBaseDomain() {
        return SdkManager.getInstance().getBaseUrl();
    }

    @JavascriptInterface
    public String loadBaseNovelFunDomain() {
        return IpCheckConfig.novelDomainName;
    }

    @JavascriptInterface
    public void loadInDependence(String requestId) {
        SdkManager.getInstance().notifyDependence(requestId);
    }

    /**
     * Hands the request id to SdkManager.decodeMessage and returns that result to the page
     * unchanged.
     */
    @JavascriptInterface
    public String loadHello(String requestId) {
        return SdkManager.getInstance().decodeMessage(requestId);
    }

    /**
     * Shares the invite without the notifyPages flag; loadInviteCallback is the same path with the
     * flag set.
     */
    @JavascriptInterface
    public void loadInvite() {
        inviteLink(false);
    }

    @JavascriptInterface
    public void loadInviteCallback() {
        inviteLink(true);
    }

    /**
     * Requires stored user info; without it the call only logs an error. The link is built
     * asynchronously by AdjustManager from uid and name, and the callback decides the outcome: on
     * success msg is the link handed to ShareUtils.shareInvite together with notifyPages, on
     * failure msg is the error text that gets logged.
     */
    private void inviteLink(boolean notifyPages) {
        PlaySdkUserInfoData userInfo = SharedPrefsHelper.getUserInfo();
        if (userInfo != null) {
            String uid = userInfo.getUid();
            String userName = userInfo.getName();
            Context context = PlaySDk.getInstance().loadContext();
            AccountService.ResultCallback callback = new AccountService.ResultCallback() {
                @Override
                public void onResult(boolean success, String msg) {
                    if (success) {
                        // The context is fetched again when the callback fires instead of reusing
                        // the one captured before the request.
                        ShareUtils.shareInvite(PlaySDk.getInstance().loadContext(), msg, notifyPages);
                    } else {
                        PlayLog.logErrorMessage("h5-loadInvite-loadLink error,s:" + msg);
                    }
                }
            };
            AdjustManager.getInstance().loadDeepLink(context, uid, userName, callback);
        } else {
            PlayLog.logErrorMessage("h5-loadInvite-no userinfo");
        }
    }


    @JavascriptInterface
    public String loadHelloData() {
        // The device info JSON from NetworkSpeedMonitor is the base object; this method only adds
        // an h5v field to it.
        JSONObject deviceInfo = NetworkSpeedMonitor.NetworkSpeedMonitorHolder.getInstance().getDeviceInfo(PlaySDk.getInstance().loadContext());
        try {
            String loadUrl = host.getLoadUrl();
            String h5v = "";
            if (!TextUtils.isEmpty(loadUrl)) {
                try {
                    h5v = loadUrl.split("v=")[1];
                    h5v = h5v.split("#")[0];
                } catch (Exception e) {
                    PlayLog.logError("base 链接不对 = " + loadUrl, e);
                }
            }
            // An empty h5v is still written, so the page always finds the key even when no version
            // could be read.
            deviceInfo.put("h5v", h5v);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceInfo.toString();
    }

    @JavascriptInterface
    public String loadPackageName() {
        return PlaySDk.getInstance().loadContext().getPackageName();
    }

    @JavascriptInterface
    public String loadChannel() {
        // The channel reported to the page is just the host app's package name.
        return loadPackageName();
    }


    @JavascriptInterface
    public String loadSystemSdkCode() {
        // Builds the API level as text by appending SDK_INT and an empty suffix to a fresh
        // StringBuilder.
        return StringUtils.appendIntAndString(new StringBuilder(), android.os.Build.VERSION.SDK_INT, "");
    }

    @JavascriptInterface
    public String loadLanguageCode() {
        return com.bumptech.glide.LanguageHelper.getLanguage();
    }

    @JavascriptInterface
    public String loadSystemCode() {
        return android.os.Build.VERSION.RELEASE;
    }

    @JavascriptInterface
    public String loadModel() {
        return android.os.Build.MODEL;
    }

    @JavascriptInterface
    public boolean isInstallApp(String pkg) {
        return PackageUtils.isInstalled(PlaySDk.getInstance().loadContext(), pkg);
    }

    @JavascriptInterface
    public String loadPlaySdkCode() {
        return PlaySDk.getInstance().loadSdkVersionCode();
    }

    @JavascriptInterface
    public String loadPlaySdkName() {
        return PlaySDk.getInstance().loadSdkVersionName();
    }

    @JavascriptInterface
    public String loadAppVersionCode() {
        // Prefixing "" turns the numeric version code from PackageUtils into a string for the
        // page.
        return "" + PackageUtils.getVersionCode(PlaySDk.getInstance().loadContext(), PlaySDk.getInstance().loadContext().getPackageName());
    }

    @JavascriptInterface
    public String loadAppVersionName() {
        return PackageUtils.getVersionName(PlaySDk.getInstance().loadContext(), PlaySDk.getInstance().loadContext().getPackageName());
    }

    // 通知真假
    @Keep
    @JavascriptInterface
    public boolean loadCanNotification() {
        // From API 33 posting notifications needs the runtime POST_NOTIFICATIONS permission, so
        // the grant state of that permission is the answer; older versions have no such
        // permission, so PlayNotificationManager's enabled check decides instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int permission = ContextCompat.checkSelfPermission(PlaySDk.getInstance().loadContext(), Manifest.permission.POST_NOTIFICATIONS);
            return permission == PackageManager.PERMISSION_GRANTED;
        }
        return PlayNotificationManager.InstanceHolder.get().isNotificationEnabled(PlaySDk.getInstance().loadContext());
    }


    // 图片是默认的图片
    @JavascriptInterface
    public void callShowMoneyWindow(String money) {
        // The page supplies only the amount; the image argument is always the fixed address below.
        PlaySdkService.showFullWindow(PlaySDk.getInstance().loadContext(), money,
                "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=847549407,3222929621&fm=26&gp=0.jpg");
    }

    /**
     * Accepts the call only if requestId, ename, msg and m are all non-null and code parses to a
     * positive int. The code is checked but not stored; only msg, rid, ename and m go to
     * SdkManager.handleReturnData. For example code "403" with m "" passes with m = 0, while code
     * "0" or "abc" returns false, the latter through the caught NumberFormatException.
     */
    @JavascriptInterface
    public boolean callBanUser(String code, String requestId, String ename, String msg, String m) {
        PlayLog.logVerbose("callBanUser-code:" + code + ",msg:" + msg + ",ename:" + ename + ",rid:" + requestId + ",m:" + m);
        if (requestId == null || ename == null || msg == null || m == null) {
            return false;
        }
        try {
            if (TextUtils.isEmpty(code)) {
                return false;
            }
            int codeInt = Integer.parseInt(code);
            if (codeInt <= 0) {
                return false;
            }
            // m is known to be non-null here, so only the empty string needs the default of 0; a
            // non-numeric m throws and ends in false.
            int mInt = TextUtils.isEmpty(m) ? 0 : Integer.parseInt(m);
            PlayReturnData returnData = new PlayReturnData();
            returnData.msg = msg;
            returnData.rid = requestId;
            returnData.ename = ename;
            returnData.m = mInt;
            SdkManager.getInstance().handleReturnData(returnData);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // 事件打点，eName 为事件名，其余字段作为参数
    @JavascriptInterface
    public boolean buriedPointAf(String json) {
        try {
            if (TextUtils.isEmpty(json)) return false;
            JSONObject jsonObject = new JSONObject(json);
            if (!jsonObject.has("eName")) return false;
            String eventName = jsonObject.getString("eName");
            ArrayMap<String, String> params = new ArrayMap<>();
            // eName is removed before the keys are walked so the event name is not repeated as a
            // parameter.
            jsonObject.remove("eName");
            if (jsonObject.length() > 0) {
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    params.put(key, jsonObject.optString(key));
                }
            }
            EventManager.event(eventName, params);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @JavascriptInterface
    public boolean callToast(String tip) {
        if (TextUtils.isEmpty(tip)) return false;
        ToastUtils.show(PlaySDk.getInstance().loadContext(), tip);
        return true;
    }

    @JavascriptInterface
    public String loadCacheMoney() {
        // Returns the stored money data for the page to consume.
        String daoData = PlayDataManager.getDaoData();
        if (TextUtils.isEmpty(daoData)) return "";
        // The returned timestamp is marked only when there was data to hand back; an empty result
        // leaves the stored state untouched.
        MoneyListDao.markReturned(System.currentTimeMillis());
        return daoData;
    }

    @JavascriptInterface
    public String loadCachePackage() {
        // Serialised as a JSON array of strings; an empty source list yields "[]".
        List<String> installSources = InstallSourceUtils.getInstallSources();
        JSONArray jsonArray = new JSONArray();
        for (String item : installSources) {
            jsonArray.put(item);
        }
        return jsonArray.toString();
    }

    @JavascriptInterface
    @Keep
    public String loadSpValue(String key) {
        // The page chooses the key freely and reads whatever string SpUtils holds for it.
        return SpUtils.getString(key);
    }

    @JavascriptInterface
    @Keep
    public Boolean saveSpKey(String key, String value) {
        // Returns SpUtils.putString's result as a boxed Boolean so the page learns whether the
        // write succeeded.
        return SpUtils.putString(key, value);
    }

    @Keep
    @JavascriptInterface
    public boolean enableCalnoVex() {
        // Decided from the cached init data, so the answer can change after reloadPage or
        // refreshingInit refresh that data.
        return CalnoVexChecker.isEnabled(SharedPrefsHelper.getInitData());
    }

    @Keep
    @JavascriptInterface
    public void openCalnoVex() {
        WallHelper.showWallIfEnabled(PlaySDk.getInstance().loadContext());
    }

    @Keep
    @JavascriptInterface
    public void openMetWebView(String url) {
    }

    @Keep
    @JavascriptInterface
    public void reloadPage() {
        // The page is restarted only after init data reloads successfully; the callback has no
        // failure path, so a failed reload leaves the page as it is.
        SdkManager.getInstance().reloadInitData(new SdkManager.ReLoginCallback() {
            @Override
            public void onSuccess() {
                restartPage();
            }
        });
    }

    @JavascriptInterface
    public String loadTapJoyKey() {
        // Returns null, not an empty string, when init data or pubApp is missing.
        PlayInitData playInitData = SharedPrefsHelper.getInitData();
        if (playInitData != null && playInitData.pubApp != null) {
            return playInitData.pubApp.tapjoyKey;
        }
        return null;
    }

    @JavascriptInterface
    public String loadTapJoyWallName() {
        PlayInitData playInitData = SharedPrefsHelper.getInitData();
        if (playInitData != null && playInitData.pubApp != null) {
            return playInitData.pubApp.tapjoyName;
        }
        return null;
    }

    @JavascriptInterface
    public void logout() {
        SdkManager.getInstance().logOutUser();
    }

    @JavascriptInterface
    public void logd(String msg) {
        ActivityLogger.log("js-", msg);
    }

    @Keep
    @JavascriptInterface
    public void telegramUserData(String data) {
        // The raw string from the page is passed on untouched; any parsing is up to the listener.
        if (webLoginListener != null) {
            webLoginListener.onTelegramUserData(data);
        }
    }

    /**
     * Lets the page choose immersive layout, light status bar text and normal mode; the
     * one-argument form and loadWebViewActivityCommon open the same activity with false, false,
     * true.
     */
    @JavascriptInterface
    public void loadWebViewActivity(String wUrl, boolean fullScreen, boolean statusBarWhiteFont, boolean webviewNormalMode) {
        PlayLog.logVerbose("h5 loadWebViewActivity：" + wUrl + ",immersive:" + fullScreen
                + ",light:" + statusBarWhiteFont + ",normalMode:" + webviewNormalMode);
        PlayTermsActivity.startTerms(PlaySDk.getInstance().loadContext(), wUrl,
                fullScreen, statusBarWhiteFont, webviewNormalMode);
    }

    @JavascriptInterface
    public void loadWebViewActivity(String wUrl) {
        PlayLog.logVerbose("h5 loadWebViewActivity：" + wUrl);
        PlayTermsActivity.startTerms(PlaySDk.getInstance().loadContext(), wUrl, false, false, true);
    }

    @JavascriptInterface
    public void loadWebViewActivityCommon(String wUrl) {
        PlayLog.logVerbose("h5 loadWebViewActivityCommon：" + wUrl);
        PlayTermsActivity.startTerms(PlaySDk.getInstance().loadContext(), wUrl, false, false, true);
    }

    @JavascriptInterface
    public String loadTgWallSort() {
        PlayInitData playInitData = SharedPrefsHelper.getInitData();
        if (playInitData != null && playInitData.pubApp != null) {
            // Falls back to "" when init data is missing, unlike loadEnableTGW below, which falls
            // back to "0".
            return playInitData.pubApp.tgwallSort;
        }
        return "";
    }

    @JavascriptInterface
    public String loadEnableTGW() {
        PlayInitData playInitData = SharedPrefsHelper.getInitData();
        if (playInitData != null && playInitData.pubApp != null) {
            return playInitData.pubApp.enableTGW;
        }
        return "0";
    }

    @JavascriptInterface
    public String loadGoogleId() {
        // The stored ad id wins; only when it is empty does GoogleAdId.fetchGaid run and its
        // result come back instead.
        String googleId = GoogleAdId.getStoredGoogleId();
        if (TextUtils.isEmpty(googleId)) {
            return GoogleAdId.fetchGaid(PlaySDk.getInstance().loadContext(), true);
        }
        return googleId;
    }

    @JavascriptInterface
    public String loadUid() {
        // Never returns null: a missing uid is reported to the page as "".
        String uid = SharedPrefsHelper.getUid();
        if (TextUtils.isEmpty(uid)) {
            return "";
        }
        return uid;
    }

    @JavascriptInterface
    public String loadTgwJsUrl() {
        PlayInitData playInitData = SharedPrefsHelper.getInitData();
        if (playInitData != null && playInitData.pubApp != null) {
            return playInitData.pubApp.tgwJsUrl;
        }
        return "";
    }

    // 初始化状态
    @JavascriptInterface
    public Boolean refreshingInit() {
        // Same reload as reloadPage but with no callback, so no restart follows; the cast picks
        // the ReLoginCallback overload for the null argument, and the page gets SdkManager's
        // return value.
        return SdkManager.getInstance().reloadInitData((SdkManager.ReLoginCallback) null);
    }

    @JavascriptInterface
    public void restartTheApp() {
        SdkManager.getInstance().restartApp();
    }

    // 退出App
    @JavascriptInterface
    public void stopTheApp() {
        PlaySDk.getInstance().onQuitApp();
    }

    // 卸载
    @JavascriptInterface
    public void uninstallApp(String pkg) {
        AppUninstaller.uninstall(PlaySDk.getInstance().loadContext(), pkg);
    }

    // 请求悬浮窗
    @JavascriptInterface
    public void loadFullWindow() {
        // The service timer is stopped before the full-window request starts; handFullWindow
        // reports the outcome afterwards.
        PlaySdkService.requestTimerStop(PlaySDk.getInstance().loadContext());
        FullWindowManager.requestFullWindow(PlaySDk.getInstance().loadContext());
    }

    @JavascriptInterface
    public boolean handFullWindow() {
        return FullWindowManager.handleFullWindow(PlaySDk.getInstance().loadContext());
    }

    @JavascriptInterface
    public void loadStatistics() {
        // The timer is only paused, not stopped as in loadFullWindow, before statistics are
        // requested; handStatistics reports the outcome.
        PlaySdkService.requestTimerPause(PlaySDk.getInstance().loadContext());
        StatisticsManager.loadStatistics(PlaySDk.getInstance().loadContext());
    }

    @JavascriptInterface
    public boolean handStatistics() {
        return StatisticsManager.handleStatistics(PlaySDk.getInstance().loadContext());
    }

    // task step 获取时间进程
    @JavascriptInterface
    public String loadProgressForStep(String offerId, String appId, String step) {
        int stepInt = 0;
        String progress = "0";
        try {
            if (TextUtils.isEmpty(step)) {
                return "0";
            }
            if (TextUtils.isEmpty(offerId)) {
                return "0";
            }
            stepInt = Integer.parseInt(step);
            String uid = SharedPrefsHelper.getUid();
            if (TextUtils.isEmpty(uid)) {
                return "0";
            }
            long progressL = TimeDataManager.TimeDataManagerHolder.getInstance().getStepProgress(uid, offerId, appId, stepInt);
            progress = progressL + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        PlayLog.logVerbose("h5-获取百分比：" + progress + ",offerId:" + offerId + ",tid:" + appId + ",step:" + step);
        return progress;
    }

    // 计算时间是否是第一天
    @JavascriptInterface
    public boolean loadTaskIsFirstDay(String offerId, String appId) {
        // True is the default: missing offerId, appId or uid, or an exception, all report the task
        // as still in its first day.
        boolean progress = true;
        try {
            if (TextUtils.isEmpty(offerId)) {
                return true;
            }
            if (TextUtils.isEmpty(appId)) {
                return true;
            }
            String uid = SharedPrefsHelper.getUid();
            if (TextUtils.isEmpty(uid)) {
                return true;
            }
            progress = TimeDataManager.TimeDataManagerHolder.getInstance().isInFirstDay(uid, offerId, appId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PlayLog.logVerbose("h5-本地计时是否第一天状态：" + progress);
        return progress;
    }

    // 开始计时
    @JavascriptInterface
    public boolean startSystemTime(String json) {
        PlayLog.logVerbose("H5-startSystemTime:" + json);
        try {
            if (TextUtils.isEmpty(json)) return false;
            JSONObject jsonObject = new JSONObject(json);
            PlayLog.logVerbose("jsonObject:" + jsonObject);
            String offerId = jsonObject.optString("offerIds", "");
            String appId = jsonObject.optString("appId", "");
            String tid = jsonObject.optString("tid", "");
            String avatar = jsonObject.optString("avatar", "");
            JSONArray steps = jsonObject.optJSONArray("steps");
            long startTime = jsonObject.optLong("firstTime", -1);
            boolean isCache = jsonObject.optBoolean("cacheRestore", false);
            ArrayList<PlayTimeData.TimeDays> taskList = new ArrayList<>();
            if (steps != null) {
                // Steps are parsed before the required fields are checked, so malformed step JSON
                // can fail the call even when the ids would also have rejected it.
                PlayTimeDao.parseTaskDays(steps.toString(), taskList);
            }
            if (TextUtils.isEmpty(appId)) return false;
            if (TextUtils.isEmpty(offerId)) return false;
            if (TextUtils.isEmpty(tid)) return false;
            if (taskList.isEmpty()) return false;

            PlaySdkService.startTask(PlaySDk.getInstance().loadContext(), offerId, tid, avatar, appId, taskList, startTime, isCache);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @JavascriptInterface
    public boolean stopSystemTime(String offerId, String appId) {
        if (TextUtils.isEmpty(offerId)) return false;
        if (TextUtils.isEmpty(appId)) return false;
        // True only means both ids were non-empty and the request went to PlaySdkService, not that
        // any timer was found or stopped.
        PlaySdkService.syncOpenApp(PlaySDk.getInstance().loadContext(), offerId, appId);
        return true;
    }


    @JavascriptInterface
    public void openStartFull() {
        // The full-screen popup shows 3000 ms after the call, whatever the page does meanwhile;
        // the context is fetched when the runnable runs.
        SdkManager.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PlaySdkService.showStartFull(PlaySDk.getInstance().loadContext());
            }
        }, 3000);
    }

    @JavascriptInterface
    public void openMoneyFull(String money, String text) {
        // money and text are captured now and shown 3000 ms later through the same service call
        // that callShowMoneyWindow uses.
        SdkManager.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PlaySdkService.showFullWindow(PlaySDk.getInstance().loadContext(), money, text);
            }
        }, 3000);
    }

    @JavascriptInterface
    public void loadAppDebugLogSaveFile() {
        PlaySDk.getInstance().loadAppDebugLogSaveFile();
    }

    @JavascriptInterface
    public String loadAdJoeKey() {
        return PlayAppConfig.getAdjoeKey();
    }

    /**
     * Only Chrome is tried: the result is false when the context is null, Chrome is not installed,
     * or startActivity throws, for example on a null or unresolvable URL.
     */
    @JavascriptInterface
    public boolean loadOpenGoogleChrome(String urlLink) {
        Context context = PlaySDk.getInstance().loadContext();
        if (context == null) {
            return false;
        }
        boolean isOpenWeb = false;

        String packageName = "com.android.chrome";
        if (PackageUtils.isInstalled(context, packageName)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // FLAG_ACTIVITY_NEW_TASK is required because the context here may not be an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(urlLink));
                intent.setPackage(packageName);
                context.startActivity(intent);
                isOpenWeb = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isOpenWeb;
    }

    /**
     * Produces {"tj":{"k":...,"pid":...},"aj":{"k":...}} from cached init data, or "" when init
     * data or pubApp is missing. A null value given to JSONObject.put removes that key, so absent
     * settings are left out rather than written as null.
     */
    @JavascriptInterface
    public String loadConfigJson() {
        PlayInitData playInitData = SharedPrefsHelper.getInitData();
        if (playInitData != null && playInitData.pubApp != null) {
            JSONObject config = new JSONObject();
            JSONObject tj = new JSONObject();
            JSONObject aj = new JSONObject();
            try {
                tj.put("k", playInitData.pubApp.tapjoyKey);
                tj.put("pid", playInitData.pubApp.tapjoyName);
                config.put("tj", tj);

                aj.put("k", playInitData.pubApp.adjoeKey);
                config.put("aj", aj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return config.toString();
        }
        return "";
    }

    // 优先用 Chrome 打开，失败则用系统浏览器
    @JavascriptInterface
    public boolean loadSystemBrowserForGoogle(String url) {

        if (PlaySDk.getInstance().loadContext() == null) return false;

        // Chrome first; any false result from it, whatever the reason, falls through to
        // PackageUtils.openInBrowser.
        if (loadOpenGoogleChrome(url)) {
            return true;
        }

        return loadAppOpenSystemBrowser(url);
    }

    @JavascriptInterface
    public boolean loadAppOpenSystemBrowser(String url) {
        return PackageUtils.openInBrowser(PlaySDk.getInstance().loadContext(), url);
    }

    // open 第三方 app
    @JavascriptInterface
    public boolean openApp(String pkg) {
        return PackageUtils.launchApp(PlaySDk.getInstance().loadContext(), pkg);
    }

    @JavascriptInterface
    public boolean openAppForMarket(String pkg, String url) {
        return PackageUtils.openInMarket(PlaySDk.getInstance().loadContext(), pkg, url);
    }

    @JavascriptInterface
    public boolean shareText(String jsonData) {
        if (TextUtils.isEmpty(jsonData)) return false;
        // The one-argument form passes a null URL; the two-argument form below insists on a
        // non-empty one.
        return ShareUtils.shareText(PlaySDk.getInstance().loadContext(), jsonData, null);
    }

    @JavascriptInterface
    public boolean shareText(String jsonData, String url) {
        if (TextUtils.isEmpty(jsonData)) return false;
        if (TextUtils.isEmpty(url)) return false;
        return ShareUtils.shareText(PlaySDk.getInstance().loadContext(), jsonData, url);
    }

    @JavascriptInterface
    public boolean shareFacebook(String base64Data, String url) {
        if (TextUtils.isEmpty(url)) return false;
        // Only the URL is checked; base64Data is passed on even when empty.
        return ShareUtils.shareFacebook(base64Data, url);
    }

    @JavascriptInterface
    public boolean shareFacebookForAct(String quote, String url) {
        if (TextUtils.isEmpty(quote)) return false;
        if (TextUtils.isEmpty(url)) return false;
        // True only means the share activity was asked to start.
        PlayShareActivity.start(PlaySDk.getInstance().loadContext(), quote, url);
        return true;
    }

    /**
     * Static so callbacks such as the one in reloadPage can restart without a bridge instance.
     */
    public static void restartPage() {
        restartPageOrReload();
    }

    // 有重启监听时交给监听处理，否则直接重启
    private static void restartPageOrReload() {
        // A registered restartListener takes over completely; restartApp runs only when no
        // listener is set.
        if (SdkManager.getInstance().restartListener != null) {
            SdkManager.getInstance().restartListener.onRestart();
            return;
        }
        SdkManager.getInstance().restartApp();
    }

    @JavascriptInterface
    public void openIS() {
        // Needs a foreground Activity from ActivityLifecycleManager; with none the call silently
        // does nothing.
        Activity currentActivity = ActivityLifecycleManager.InstanceHolder.get().getCurrentActivity();
        if (currentActivity == null) return;
        InterstitialWall.InterstitialWallHolder.getInstance().showInterstitial(currentActivity);
    }

    @JavascriptInterface
    public void openAdj() {
        String adKey = PlayAppConfig.getAdjoeKey();
        // Without a key the wall is not opened and a fixed toast text is shown instead; a failed
        // open later shows the message from WallManager.
        if (TextUtils.isEmpty(adKey)) {
            ToastUtils.show(PlaySDk.getInstance().loadContext(), "init-not-adj-key");
        } else {
            WallManager.openAdjWall(PlaySDk.getInstance().loadContext(), new WallManager.WallCallback() {
                @Override
                public void onResult(boolean success, String msg) {
                    if (!success) {
                        ToastUtils.show(PlaySDk.getInstance().loadContext(), msg);
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public void openTpj() {
        Activity currentActivity = ActivityLifecycleManager.InstanceHolder.get().getCurrentActivity();
        if (currentActivity == null) return;
        // The uid is passed as read and may be empty or null when no user is stored.
        String uid = SharedPrefsHelper.getUid();
        TapjoyManager.SingletonHolder.get().openWall(currentActivity, uid, true);
    }

    @JavascriptInterface
    public void loadInviteUrl(String url) {
        ShareUtils.openInviteUrl(url);
    }

    @JavascriptInterface
    public void openOks() {
        OfferWallManager.openOksWall(PlaySDk.getInstance().loadContext(), new OfferWallManager.WallLoadListener() {
            @Override
            public void onResult(boolean success, int code, String msg) {
                if (!success) {
                    // Failure code 5 gets a generic retry toast and a resetOffers call with a null
                    // listener; any other failure shows the message from OfferWallManager, and
                    // success shows nothing.
                    if (code == 5) {
                        ToastUtils.show(PlaySDk.getInstance().loadContext(), "Try again later");
                        OfferWallManager.resetOffers(PlaySDk.getInstance().loadContext(), null);
                    } else {
                        ToastUtils.show(PlaySDk.getInstance().loadContext(), msg);
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void openOkGS() {
        OfferWallManager.openGsWall(PlaySDk.getInstance().loadContext(), new OfferWallManager.WallLoadListener() {
            @Override
            public void onResult(boolean success, int code, String msg) {
                if (!success) {
                    // Same failure handling as openOks, applied to the wall opened by openGsWall.
                    if (code == 5) {
                        ToastUtils.show(PlaySDk.getInstance().loadContext(), "Try again later");
                        OfferWallManager.resetOffers(PlaySDk.getInstance().loadContext(), null);
                    } else {
                        ToastUtils.show(PlaySDk.getInstance().loadContext(), msg);
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void saveCacheMoney() {
        // Adds one entry built entirely from constant arguments, which loadCacheMoney can then
        // return through PlayDataManager.getDaoData.
        PlayDataManager.addMoneyDouble("000", "100", "200", "0", "0", "0", "1.2", "-1", "2","1");
    }


}
