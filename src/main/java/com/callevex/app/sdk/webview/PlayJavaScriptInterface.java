/*
 * Exposes methods that JavaScript in a WebView can call. A page can use them to read device, app
 * and SDK details, to start and stop timing for each offer, to report events, to open other apps,
 * browsers and ad walls, to share content and to open further SDK screens. Every method gets the
 * context again through PlaySDk.getInstance().loadContext() and hands the work to a manager, a
 * utility class or PlaySdkService. Input from the page is checked for emptiness first. Most
 * failures are logged or caught and come back as false, "0" or an empty string, so nothing is
 * thrown into JavaScript. WebView runs these calls on its own background thread, not the UI
 * thread.
 */
package com.callevex.app.sdk.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.webkit.JavascriptInterface;

import com.callevex.app.sdk.PlaySDk;
import com.callevex.app.sdk.SdkStrings;
import com.callevex.app.sdk.activity.PlayShareActivity;
import com.callevex.app.sdk.activity.PlayTermsActivity;
import com.callevex.app.sdk.enpty.PlayReturnData;
import com.callevex.app.sdk.enpty.PlaySdkUserInfoData;
import com.callevex.app.sdk.enpty.PlayTimeData;
import com.callevex.app.sdk.manager.ActivityTracker;
import com.callevex.app.sdk.manager.ConfigManager;
import com.callevex.app.sdk.manager.DeviceIdManager;
import com.callevex.app.sdk.manager.EventTracker;
import com.callevex.app.sdk.manager.ExecutorManager;
import com.callevex.app.sdk.manager.InviteManager;
import com.callevex.app.sdk.manager.MoneyCache;
import com.callevex.app.sdk.manager.SdkManager;
import com.callevex.app.sdk.manager.fullwindow.FullWindowManager;
import com.callevex.app.sdk.manager.wall.AdjManager;
import com.callevex.app.sdk.manager.wall.InterstitialManager;
import com.callevex.app.sdk.manager.wall.TpjManager;
import com.callevex.app.sdk.manager.wall.WallManager;
import com.callevex.app.sdk.service.PlaySdkService;
import com.callevex.app.sdk.time.TimeCalculator;
import com.callevex.app.sdk.time.utils.NetworkUtils;
import com.callevex.app.sdk.utils.AppUninstaller;
import com.callevex.app.sdk.utils.AppUtils;
import com.callevex.app.sdk.utils.GoogleErrorUtils;
import com.callevex.app.sdk.utils.Logger;
import com.callevex.app.sdk.utils.ShareUtils;
import com.callevex.app.sdk.utils.ToastUtils;
import com.callevex.app.sdk.utils.dao.InstalledAppsDao;
import com.callevex.app.sdk.utils.dao.TimeDataParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayJavaScriptInterface {

    @JavascriptInterface
    public String loadSystemSdkCode() {
        // Adding "" turns the int API level into text, so 33 becomes "33", because the page
        // receives these values as strings.
        return Build.VERSION.SDK_INT + "";
    }

    @JavascriptInterface
    public String loadSystemCode() {
        return AppUtils.getSystemCode();
    }


    @JavascriptInterface
    public String loadAppVersionCode() {
        // Looks up the version code of the host app by its own package name and returns it as
        // text.
        return AppUtils.getVersionCode(PlaySDk.getInstance().loadContext(), PlaySDk.getInstance().loadContext().getPackageName()) + "";
    }

    @JavascriptInterface
    public String loadAppVersionName() {
        return AppUtils.getVersionName(PlaySDk.getInstance().loadContext(), PlaySDk.getInstance().loadContext().getPackageName());
    }

    @JavascriptInterface
    public String loadHelloData() {
        return ExecutorManager.getInstance().getHelloData(PlaySDk.getInstance().loadContext()).toString();
    }

    @JavascriptInterface
    public String loadPlaySdkName() {
        return PlaySDk.getInstance().loadSdkVersionName();
    }

    @JavascriptInterface
    public String loadPlaySdkCode() {
        return PlaySDk.getInstance().loadSdkVersionCode();
    }

    @JavascriptInterface
    public String loadChannel() {
        // Uses the host package name as the channel, so this and loadPackageName always return the
        // same value.
        return loadPackageName();
    }

    @JavascriptInterface
    public String loadBaseDomain() {
        // Reads the public field directly and returns whatever SdkManager holds at that moment,
        // including null.
        return SdkManager.getInstance().baseDomain;
    }

    @JavascriptInterface
    public String loadPackageName() {
        return PlaySDk.getInstance().loadContext().getPackageName();
    }

    @JavascriptInterface
    public String loadModel() {
        return Build.MODEL;
    }

    @JavascriptInterface
    public String loadGoogleId() {
        // Prefers the cached ID. The lookup through GoogleErrorUtils.loadGoogleId runs only when
        // the cached value is null or empty.
        String googleId = GoogleErrorUtils.getCachedGoogleId();
        if (TextUtils.isEmpty(googleId))
            return GoogleErrorUtils.loadGoogleId(PlaySDk.getInstance().loadContext());
        return googleId;
    }

    @JavascriptInterface
    public void loadInvite() {
        // Passes false, so the link is shared without the callback flag; loadInviteCallback passes
        // true.
        inviteLink(false);
    }

    @JavascriptInterface
    public boolean loadOpenGoogleChrome(String url) {
        Context context = PlaySDk.getInstance().loadContext();
        if (context == null)
            return false;
        boolean isOpen = false;
        // Targets only this package. If it is not installed, the method returns false without
        // trying any other browser.
        String packageName = "com.android.chrome";

        if (AppUtils.isInstalled(context, packageName)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The context may not be an Activity, and starting an activity from a non-Activity
                // context without this flag throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                intent.setPackage(packageName);
                context.startActivity(intent);
                isOpen = true;
            } catch (Exception e) {
                e.printStackTrace();
                isOpen = false;
            }
        }
        return isOpen;
    }

    @JavascriptInterface
    public boolean loadSystemBrowserForGoogle(String url) {
        if (PlaySDk.getInstance().loadContext() == null)
            return false;
        // Tries Chrome first and falls back to the default browser only when Chrome could not be
        // opened.
        if (loadOpenGoogleChrome(url))
            return true;
        return loadAppOpenSystemBrowser(url);
    }

    @JavascriptInterface
    public boolean loadAppOpenSystemBrowser(String url) {
        return AppUtils.openSystemBrowser(PlaySDk.getInstance().loadContext(), url);
    }

    @JavascriptInterface
    public void loadInviteCallback() {
        inviteLink(true);
    }

    @JavascriptInterface
    public void loadInviteUrl(String url) {
        ShareUtils.openInviteUrl(url);
    }

    /**
     * Fetches an invite link for the stored user and shares it, passing the callback flag on
     * unchanged to ShareUtils.shareLink. With no stored user info, nothing happens except an error
     * log.
     */
    private void inviteLink(boolean callback) {
        PlaySdkUserInfoData userInfo = ConfigManager.getUserInfo();
        if (userInfo == null) {
            Logger.e("h5-loadInvite-no userinfo");
            return;
        }
        // The result arrives later through InviteCallback. On failure, the link argument is logged
        // as the error detail and is not shared.
        DeviceIdManager.getInstance().loadInviteLink(PlaySDk.getInstance().loadContext(), userInfo.getUid(), userInfo.getName(), new InviteManager.InviteCallback() {
            @Override
            public void onResult(boolean success, String link) {
                if (success) {
                    ShareUtils.shareLink(PlaySDk.getInstance().loadContext(), link, callback);
                } else {
                    Logger.e("h5-loadInvite-loadLink error,s:" + link);
                }

            }
        });
    }

    @JavascriptInterface
    public void logout() {
        SdkManager.getInstance().logout();
    }


    @JavascriptInterface
    public String loadProgressForStep(String offerId, String taskId, String step) {
        // Returns "0" when the offer or step is empty, when there is no uid, when the step is not
        // numeric, or when the calculation throws.
        String playStep = "0";
        try {
            if (TextUtils.isEmpty(step) || TextUtils.isEmpty(offerId)) {
                return playStep;
            }
            // A step that is not a number, such as "a", throws NumberFormatException. That is
            // caught below, so the page gets "0".
            int stepNumber = Integer.parseInt(step);
            String uid = ConfigManager.getUid();
            if (TextUtils.isEmpty(uid))
                return playStep;
            // Progress is looked up by uid, offer, task and step number, and the result is turned
            // into text, so 45 comes back as "45".
            playStep = TimeCalculator.getInstance().getProgress(uid, offerId, taskId, stepNumber) + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.d("h5-获取百分比：" + playStep + ",offerId:" + offerId + ",tid:" + taskId + ",step:" + step);
        return playStep;
    }

    @JavascriptInterface
    public boolean loadTaskIsFirstDay(String offerId, String taskId) {
        // Starts as true, so missing ids, a missing uid or an exception all report the task as
        // being on its first day.
        boolean isFirstDay = true;
        try {
            if (TextUtils.isEmpty(offerId) || TextUtils.isEmpty(taskId)) {
                return isFirstDay;
            }
            String uid = ConfigManager.getUid();
            if (TextUtils.isEmpty(uid))
                return isFirstDay;
            isFirstDay = TimeCalculator.getInstance().isFirstDay(uid, offerId, taskId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.d("h5-本地计时是否第一天状态：" + isFirstDay);
        return isFirstDay;
    }

    @JavascriptInterface
    public void logd(String msg) {
        Logger.d("js-" + msg);
    }

    @JavascriptInterface
    public boolean buriedPointAf(String json) {
        // Turns a JSON event into a name and string parameters. For {"eName":"click","pos":3}, the
        // event "click" is tracked with {"pos":"3"}. Empty input, invalid JSON or a missing eName
        // returns false.
        try {
            if (TextUtils.isEmpty(json))
                return false;
            JSONObject jsonObject = new JSONObject(json);
            if (!jsonObject.has("eName"))
                return false;
            String ename = jsonObject.getString("eName");
            ArrayMap<String, String> mapValue = new ArrayMap<String, String>();
            // Removes eName first so it is not also sent as a parameter.
            jsonObject.remove("eName");
            if (jsonObject.length() > 0) {
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // optString turns every value into its string form, numbers and booleans
                    // included.
                    mapValue.put(key, jsonObject.optString(key));
                }
            }
            EventTracker.trackEvent(ename, mapValue);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @JavascriptInterface
    public boolean startSystemTime(String json) {
        Logger.d("H5-startSystemTime:" + json);
        if (TextUtils.isEmpty(json))
            return false;
        try {
            JSONObject jsonObject = new JSONObject(json);
            Logger.d("jsonObject:" + jsonObject);
//        {"offerIds":"ooo123","tid":"ttt123","appId":"aaa12","steps":[{"p":1,"s":20},{"p":1,"s":20}],firstTime:-1,cacheRestore:true}
            String offerId = jsonObject.optString("offerIds", "");
            String appId = jsonObject.optString("appId", "");
            String taskId = jsonObject.optString("tid", "");
            String pkgIcon = jsonObject.optString("avatar", "");
            JSONArray stepsArray = jsonObject.optJSONArray("steps");
            // A missing firstTime becomes -1 and a missing cacheRestore becomes false. Both go
            // unchanged to PlaySdkService.startSystemTime.
            long firstTime = jsonObject.optLong("firstTime", -1);
            boolean isCache = jsonObject.optBoolean("cacheRestore", false);
            ArrayList<PlayTimeData.TimeDays> timeDays = new ArrayList<PlayTimeData.TimeDays>();
            // Serializes the steps array again and parses it into TimeDays. When the array is
            // absent, the list stays empty and the check below rejects the request.
            if (stepsArray != null) {
                TimeDataParser.parse(stepsArray.toString(), timeDays);
            }
            // appId, offerId, taskId and at least one parsed step are all required. If any is
            // missing, the method returns false and the service is not started.
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(offerId) || TextUtils.isEmpty(taskId) || timeDays.isEmpty()) {
                return false;
            }
            PlaySdkService.startSystemTime(PlaySDk.getInstance().loadContext(), offerId, taskId, pkgIcon, appId, timeDays, firstTime, isCache);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @JavascriptInterface
    public boolean stopSystemTime(String offerId, String appId) {
        // Both ids must be present before the service is asked to stop timing for that offer and
        // app.
        if (TextUtils.isEmpty(offerId))
            return false;
        if (TextUtils.isEmpty(appId))
            return false;
        PlaySdkService.stopSystemTime(PlaySDk.getInstance().loadContext(), offerId, appId);
        return true;
    }

    @JavascriptInterface
    public String loadHello(String uid) {
        // Passes the uid from the page straight to SdkManager and returns its string unchanged.
        return SdkManager.getInstance().loadHello(uid);
    }

    @JavascriptInterface
    public void loadInDependence(String pack) {
        SdkManager.getInstance().loadInDependence(pack);
    }

    @JavascriptInterface
    public void uninstallApp(String app) {
        // Only forwards the package name; nothing here checks whether the app is installed.
        AppUninstaller.uninstall(PlaySDk.getInstance().loadContext(), app);
    }

    @JavascriptInterface
    public boolean isInstallApp(String packageName) {
        return AppUtils.isInstalled(PlaySDk.getInstance().loadContext(), packageName);
    }

    @JavascriptInterface
    public boolean openApp(String packageName) {
        Context context = PlaySDk.getInstance().loadContext();
        return AppUtils.openApp(context, packageName);
    }

    @JavascriptInterface
    public boolean openAppForMarket(String packageName, String market) {
        return AppUtils.openAppForMarket(PlaySDk.getInstance().loadContext(), packageName, market);
    }

    @JavascriptInterface
    public void openAdj() {
        // Without a configured key, the user sees a toast and the wall is not opened.
        String adjKey = AdjManager.getAdjKey();
        if (TextUtils.isEmpty(adjKey)) {
            ToastUtils.show(PlaySDk.getInstance().loadContext(), "init-not-adj-key");
            return;
        }
        AdjManager.open(PlaySDk.getInstance().loadContext(), new AdjManager.AdjCallback() {
            @Override
            public void onResult(boolean success, String message) {
                // Only failures are shown to the user, as a toast with the returned message.
                if (!success) {
                    ToastUtils.show(PlaySDk.getInstance().loadContext(), message);
                }
            }
        });

    }

    @JavascriptInterface
    public void openTpj() {
        // This wall needs a current Activity, so the call does nothing when ActivityTracker has
        // none. The uid is passed as it is, even if empty.
        Activity act = ActivityTracker.getInstance().getCurrentActivity();
        if (act == null)
            return;
        String userId = ConfigManager.getUid();
        TpjManager.getInstance().open(act, userId, false);
    }

    @JavascriptInterface
    public void openIS() {
        Activity act = ActivityTracker.getInstance().getCurrentActivity();
        // Uses the same current-Activity check as openTpj before showing the interstitial.
        if (act == null)
            return;
        InterstitialManager.getInstance().show(act);

    }

    @JavascriptInterface
    public void openOks() {
        WallManager.openOks(PlaySDk.getInstance().loadContext(), new WallManager.WallCallback() {
            @Override
            public void onResult(boolean success, int platform, String message) {
                if (!success) {
                    // On failure, platform code 5 shows the shared wall error text and then opens
                    // the fallback wall with no callback. Any other platform shows only its own
                    // message.
                    if (platform == 5) {
                        ToastUtils.show(PlaySDk.getInstance().loadContext(), SdkStrings.getWallErrorMessage());
                        WallManager.openFallback(PlaySDk.getInstance().loadContext(), null);
                    } else {
                        ToastUtils.show(PlaySDk.getInstance().loadContext(), message);
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void openOkGS() {
        WallManager.openOkGS(PlaySDk.getInstance().loadContext(), new WallManager.WallCallback() {
            @Override
            public void onResult(boolean success, int platform, String message) {
                if (!success) {
                    // Handles failure the same way as openOks, including the fallback for platform
                    // code 5.
                    if (platform == 5) {
                        ToastUtils.show(PlaySDk.getInstance().loadContext(), SdkStrings.getWallErrorMessage());
                        WallManager.openFallback(PlaySDk.getInstance().loadContext(), null);
                    } else {
                        ToastUtils.show(PlaySDk.getInstance().loadContext(), message);
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void openMoneyFull(String offerId, String taskId) {
        try {
            // Blocks the calling bridge thread for three seconds before the money window is
            // requested for this offer and task.
            Thread.sleep(3 * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        PlaySdkService.showMoneyWindow(PlaySDk.getInstance().loadContext(), offerId, taskId);

    }

    @JavascriptInterface
    public void saveCacheMoney() {
        // Stores a fixed set of values in MoneyCache, which loadCacheMoney later reads back once.
        MoneyCache.save("000", "100", "200", "0", "0", "0", "1.2", "-1", "2");
    }

    @JavascriptInterface
    public String loadCacheMoney() {
        // Each value can be read only once: a non-empty value is cleared after it is read, so a
        // second call returns "" until something saves again.
        String cachedMoney = MoneyCache.get();
        if (TextUtils.isEmpty(cachedMoney))
            return "";
        MoneyCache.clear();
        return cachedMoney;
    }

    @JavascriptInterface
    public String loadCachePackage() {
        // Each cached package name becomes one element of a JSON array string, so two names give
        // ["a.b","c.d"] and an empty list gives "[]".
        List<String> list = InstalledAppsDao.getCachedPackages();
        JSONArray jsonArray = new JSONArray();
        for (String pkg : list) {
            jsonArray.put(pkg);

        }
        return jsonArray.toString();
    }

    @JavascriptInterface
    public void callShowMoneyWindow(String title) {
        // Passes the page title together with a fixed image URL to the money window.
        PlaySdkService.showMoneyWindow(PlaySDk.getInstance().loadContext(), title, "https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=847549407,3222929621&fm=26&gp=0.jpg");

    }

    @JavascriptInterface
    public boolean callToast(String tip) {
        if (TextUtils.isEmpty(tip))
            return false;
        ToastUtils.show(PlaySDk.getInstance().loadContext(), tip);
        // The toast is shown with the given text, and true only means the text was not empty.
        return true;
    }

    @JavascriptInterface
    public boolean shareText(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        // Passes null as the package, unlike the two-argument version below, which requires one.
        return ShareUtils.shareText(PlaySDk.getInstance().loadContext(), text, null);
    }

    @JavascriptInterface
    public boolean shareText(String pkg, String text) {
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        return ShareUtils.shareText(PlaySDk.getInstance().loadContext(), text, pkg);
    }

    @JavascriptInterface
    public boolean shareFacebook(String text, String img) {
        // Only the image is required here and the text may be empty. shareFacebookForAct requires
        // both and opens PlayShareActivity instead.
        if (TextUtils.isEmpty(img)) {
            return false;
        }
        return ShareUtils.shareFacebook(text, img);
    }

    @JavascriptInterface
    public boolean shareFacebookForAct(String text, String img) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        if (TextUtils.isEmpty(img)) {
            return false;
        }
        PlayShareActivity.start(PlaySDk.getInstance().loadContext(), text, img);
        return true;
    }

    @JavascriptInterface
    public boolean callBanUser(String code, String rid, String ename, String msg, String m) {
        Logger.d("callBanUser-code:" + code + ",msg:" + msg + ",ename:" + ename + ",rid:" + rid + ",m:" + m);
        // rid, ename, msg and m must all be non-null, and code must be a positive integer. code
        // only decides whether the call goes ahead and is not copied into the data.
        if (rid == null || ename == null || msg == null || m == null)
            return false;
        if (TextUtils.isEmpty(code))
            return false;
        try {

            int codeNum = Integer.parseInt(code);
            if (codeNum <= 0) {
                return false;
            }
            // An empty m becomes mode 0. A code or m that is not a number throws, is caught, and
            // the method returns false. For example, code "3" with m "" gives mode 0, and
            // handleBanUser runs.
            int mode = TextUtils.isEmpty(m) ? 0 : Integer.parseInt(m);
            PlayReturnData info = new PlayReturnData();
            info.msg = msg;
            info.rid = rid;
            info.ename = ename;
            info.m = mode;
            SdkManager.getInstance().handleBanUser(info);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @JavascriptInterface
    public void loadFullWindow() {
        // Starts the service side first, then lets FullWindowManager load the window for the same
        // context.
        PlaySdkService.startFullWindow(PlaySDk.getInstance().loadContext());
        FullWindowManager.loadFullWindow(PlaySDk.getInstance().loadContext());
    }

    @JavascriptInterface
    public boolean handFullWindow() {
        // Returns FullWindowManager's answer for the current context unchanged.
        return FullWindowManager.handFullWindow(PlaySDk.getInstance().loadContext());
    }

    @JavascriptInterface
    public void openStartFull() {
        try {
            // Like openMoneyFull, blocks the bridge thread for three seconds before asking the
            // service.
            Thread.sleep(3 * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        PlaySdkService.openStartFull(PlaySDk.getInstance().loadContext());
    }

    @JavascriptInterface
    public boolean handStatistics() {
        return NetworkUtils.handStatistics(PlaySDk.getInstance().loadContext());
    }

    @JavascriptInterface
    public void loadStatistics() {
        // Follows the same order as loadFullWindow: the service is started first, then
        // NetworkUtils.loadStatistics runs.
        PlaySdkService.startStatistics(PlaySDk.getInstance().loadContext());
        NetworkUtils.loadStatistics(PlaySDk.getInstance().loadContext());
    }

    @JavascriptInterface
    public String loadUid() {
        String uid = ConfigManager.getUid();
        // A null or empty uid becomes "", so the page never receives null.
        if (TextUtils.isEmpty(uid))
            return "";
        return uid;
    }

    @JavascriptInterface
    public String loadLanguageCode() {
        return SdkStrings.getLanguageCode();
    }

    @JavascriptInterface
    public void loadWebViewActivity(String url) {
        Logger.d("h5 loadWebViewActivity：" + url);
        // Turns off immersive padding and light mode and sets the last flag to true, the same
        // defaults as loadWebViewActivityCommon.
        PlayTermsActivity.start(PlaySDk.getInstance().loadContext(), url, false, false, true);
    }

    @JavascriptInterface
    public void loadWebViewActivity(String url, boolean immersivePadding, boolean isWhite, boolean isBack) {
        Logger.d("h5 loadWebViewActivity：" + url + ",immersive:" + immersivePadding + ",light:" + isWhite + ",normalMode:" + isBack);
        // The log labels the three flags immersive, light and normalMode, and they are passed to
        // PlayTermsActivity.start in that order.
        PlayTermsActivity.start(PlaySDk.getInstance().loadContext(), url, immersivePadding, isWhite, isBack);
    }
    @JavascriptInterface
    public void loadWebViewActivityCommon(String url) {
        Logger.d("h5 loadWebViewActivityCommon：" + url);
        PlayTermsActivity.start(PlaySDk.getInstance().loadContext(), url, false, false, true);
    }

}
