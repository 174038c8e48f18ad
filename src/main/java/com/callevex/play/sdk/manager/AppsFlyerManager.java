/*
 * Implements AccountService by keeping AF attribution values in SpUtils preferences and uploading
 * an AF attribution map to the server. clearSession reads the AF dev key and temp ID from the
 * saved init data. Only when both are present does it signal EventEmSdkManager and pass them to
 * notifyResult. setExtraParams runs a background upload of the map with a bounded number of
 * retries and sets isAttributed on success. Most of the other members read or write a single
 * preference key. getInstance returns the shared INSTANCE.
 */
package com.callevex.play.sdk.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.entity.PlayInitData;
import com.callevex.play.sdk.http.HttpRequest;
import com.callevex.play.sdk.http.HttpResponse;
import com.callevex.play.sdk.manager.event.em.EventEmSdkManager;
import com.callevex.play.sdk.utils.GoogleAdId;
import com.callevex.play.sdk.utils.PlayLog;
import com.callevex.play.sdk.utils.SpUtils;

import api.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;

public class AppsFlyerManager implements AccountService {
    public static AppsFlyerManager INSTANCE = new AppsFlyerManager();

    /**
     * ORGANIC_KEY backs isLoggedIn and setDebugMode, MASTER_ID_KEY backs setServerUrl and
     * getServerUrl, and MEDIA_SOURCE_KEY backs setChannel and getAppKey(). These strings differ
     * from AdjustManager's keys, so the two managers keep separate values.
     */
    public static final String ORGANIC_KEY = "Organic_installation";
    public static final String MASTER_ID_KEY = "AF_MASTER_ID";
    public static final String MEDIA_SOURCE_KEY = "AF_MEDIA_SOURCE";


    @Override
    public boolean isLoggedIn() {
        return SpUtils.getBoolean(ORGANIC_KEY);
    }

    @Override
    public void clearSession() {
        PlayInitData initData = SharedPrefsHelper.getInitData();
        String afkey = "";
        if (initData != null && initData.pubApp != null) {
            afkey = initData.pubApp.afDevKey;
        }
        String afTempId = "";
        PlayInitData tmpInitData = SharedPrefsHelper.getInitData();
        if (tmpInitData != null && tmpInitData.pubApp != null) {
            afTempId = tmpInitData.pubApp.afTempId;

        }
        // Both strings are required. If the init data, its pubApp, or either value is missing, an
        // error is logged and nothing is started.
        if (TextUtils.isEmpty(afkey) || TextUtils.isEmpty(afTempId)) {
            PlayLog.logErrorMessage("af-key-error,af-initContext-error,initData not afkey or afTempId");
            return;
        }

        EventEmSdkManager.getInstance().beforeAFStart(new HashMap<>());
        // Runs only after both values were found. SdkManager's logDebug is passed as the first
        // argument, with afTempId and afkey last.
        notifyResult(SdkManager.getInstance().logDebug, PlaySDk.getInstance().loadContext(), afTempId, afkey);
    }

    @Override
    public String getAppKey() {
        // Returns the stored media source. The "" prefix keeps it non-null, and a null stored
        // value reads as "null".
        String accountId = "" + SpUtils.getString(MEDIA_SOURCE_KEY);

        return accountId;
    }

    @Override
    public void setChannel(String mediaSource) {
        SpUtils.putString(MEDIA_SOURCE_KEY,mediaSource);
    }

    @Override
    public void setServerUrl(String id) {
        SpUtils.putString(MASTER_ID_KEY, id);
    }

    @Override
    public void setProperty(String eventName, boolean eventToken) {

    }

    @Override
    public void setDebugMode(boolean enabled) {
        // Writes the same flag that isLoggedIn reads.
        SpUtils.putBoolean(ORGANIC_KEY, enabled);
    }

    @Override
    public String getAppKey(Context context) {
        return "";
    }

    @Override
    public String getServerUrl() {
        String accountId = "" + SpUtils.getString(MASTER_ID_KEY);
        return accountId;
    }

    @Override
    public void setExtraParams(Map<String, Object> attrData) {
        // A null map is reported as af_attribution_map_empty with the uid, then replaced by an
        // empty map. The upload still runs and sends ms "Organic" with msC2S "{}".
        if (attrData == null) {
            //当AF数据为空时，上报一个特殊埋点
            String uid = SharedPrefsHelper.getUid() + "";
            reportError("af_attribution_map_empty", uid);
            attrData = new ArrayMap<>();
        }
        // Cancels a previous unfinished upload, so only the latest map keeps retrying.
        if (reportTask != null && !reportTask.isDone()) {
            reportTask.cancel(true);
        }
        final Map<String, Object> finalAttrData = attrData;
        reportTask = new CancellableTask<>(new Callable<Object>() {
            @Override
            public Object call() throws InterruptedException {
                // errorCount rises on every pass, GAID waits included, but is checked only after a
                // failed post. With a GAID available at once, six failures end the task after the
                // sixth (count 6 > 5). Three GAID waits first leave room for only three failed
                // posts (counts 4, 5, 6).
                int errorCount = 0;
                for (; ; ) {
                    errorCount++;
                    String gaid = GoogleAdId.getStoredGoogleId();
                    if (TextUtils.isEmpty(gaid)) {
                        gaid = GoogleAdId.fetchGaid(PlaySDk.getInstance().loadContext(), true);
                    }
                    if (TextUtils.isEmpty(gaid)) {
                        Thread.sleep(1000);
                        continue;
                    }
                    // A missing or null media_source gives "Organic". Any other value is sent
                    // through toString.
                    String mediaSource = "Organic";
                    if (finalAttrData.containsKey("media_source")) {
                        Object oMediaSource = finalAttrData.get("media_source");
                        PlayLog.logVerbose("AF上报绑定信息获取-media_source:" + oMediaSource);
                        if (oMediaSource != null) {
                            mediaSource = oMediaSource.toString();
                        }
                    }
                    // The whole map, media_source included, is sent as msC2S.
                    JSONObject msJsonC2S = new JSONObject(finalAttrData);
                    HttpRequest request = new HttpRequest();
                    request.url = StringUtils.appendSdkValue(new StringBuilder(), "gx/umsf/v1");
                    HttpResponse httpResponse = request
                            .addParam("ms", mediaSource)
                            .addParam("msC2S", msJsonC2S.toString()).execute();

                    if (httpResponse.isSuccess()) {
                        PlayLog.logVerbose("AF上报绑定信息成功-media_source:" + mediaSource);
                        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
                        arrayMap.put("media_source", mediaSource);
                        trackEvent("af_report_media_source_success", arrayMap);
                        isAttributed =true ;
                        return null;
                    } else {
                        int whatCode = httpResponse.getCode();
                        String msg = httpResponse.getMessage();
                        Exception exception = httpResponse.getException();
                        PlayLog.logError("af-binding-error-code:" + whatCode + ",msg:" + msg, exception);

                        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
                        arrayMap.put("media_source", mediaSource);
                        arrayMap.put("errorMsg", "af-binding-error-code:" + whatCode + ",msg:" + msg);
                        trackEvent("af_report_media_source_error", arrayMap);
                        // The sleep comes before the cap check, so the last failure still waits 5
                        // s before the task returns.
                        Thread.sleep(5000);
                        if (errorCount > 5) {
                            return null;
                        }
                    }
                }
            }

        });
        NetworkSpeedMonitor.NetworkSpeedMonitorHolder.getInstance().getExecutor().execute(reportTask);
    }

    public CancellableTask<Object> reportTask;
    /**
     * Volatile because it is set on the executor thread and may be read from other threads.
     */
    public volatile boolean isAttributed = false;

    @Override
    public void notifyResult(boolean success, Context context, final String goodsId, String accountId) {
    }
    /**
     * Sends one analytics event whose only parameter is msg.
     */
    public final void reportError(String event, String msg) {
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("msg", msg);
        LogUploadManager.logAnalyticsEvent(event, arrayMap);
    }
    @Override
    public void requestLogin(Context context, String goodsId, String accountId, ResultCallback resultCallback) {
        // Delegates to the five-argument overload with null attribution params.
        requestLogin(context, goodsId, accountId, null, resultCallback);
    }

    @Override
    public void requestLogin(Context context, String goodsId, String accountId, Map<String, String> attrParams, ResultCallback resultCallback) {

    }
    public void trackEvent(String event, Map<String, Object> params) {
    }
    @Override
    public String buildUrl(Context context, String sign, String msAndC2S, Map<String, String> params) {
        return "";
    }

    public static AppsFlyerManager getInstance() {
        return INSTANCE;
    }
}
