/*
 * Wraps the Adjust SDK behind SdkBridge and keeps the attribution result in SpUtils preferences.
 * init configures and starts Adjust with this instance as the attribution listener, and forwards
 * activity resume and pause to Adjust. When Adjust reports an attribution, onAttributionChanged
 * logs it and hands it to saveAttribution. saveAttribution notifies the host callback, stores the
 * JSON, and derives the account ID, attributed flag and media source. It then has
 * reportMediaSource post the data to the server on a background executor, retrying until that
 * succeeds. isAttributed, getAccountId and getMediaSource read back what saveAttribution wrote.
 */
package com.callevex.play.sdk.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeeplinkResponseListener;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.activity.ActivityLogger;
import com.callevex.play.sdk.http.HttpRequest;
import com.callevex.play.sdk.http.HttpResponse;
import com.callevex.play.sdk.manager.event.em.EventEmSdkManager;
import com.callevex.play.sdk.utils.Base64Utils;
import com.callevex.play.sdk.utils.GoogleAdId;
import com.callevex.play.sdk.utils.PlayLog;
import com.callevex.play.sdk.utils.SpUtils;

import api.StringUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Implements OnAttributionChangedListener itself so init can hand this same instance to the
 * config, and attribution results land in onAttributionChanged.
 */
public class AdjustManager implements SdkBridge,
        OnAttributionChangedListener {

    /**
     * Public, non-final shared instance returned by getInstance. reportTask is an instance field,
     * so every caller goes through this one object and its single in-flight report.
     */
    public static AdjustManager INSTANCE = new AdjustManager();

    /**
     * Preference keys. ORGANIC_KEY holds the attributed flag (true means a non-organic network).
     * MASTER_ID_KEY holds the uid taken from the click label, and MEDIA_SOURCE_KEY holds the
     * attribution network.
     */
    public static final String ORGANIC_KEY = "Adjust_Organic_installation";
    public static final String MASTER_ID_KEY = "ADJUST_MASTER_ID";
    public static final String MEDIA_SOURCE_KEY = "ADJUST_MEDIA_SOURCE";


    @Override
    public void init(Application application, String appToken, boolean sandbox) {
        // Runs before the config is built and before Adjust.onCreate, and receives an empty map.
        EventEmSdkManager.getInstance().beforeAdJustStart(new ArrayMap<>());
        // The one sandbox flag picks both settings: true gives the sandbox environment with
        // VERBOSE logs, and false gives production with WARN.
        String environment = sandbox ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(application, appToken, environment);
        if (sandbox) {
            config.setLogLevel(LogLevel.VERBOSE);
        } else {
            config.setLogLevel(LogLevel.WARN);
        }
        // Attribution results from Adjust are delivered to onAttributionChanged on this instance.
        config.setOnAttributionChangedListener(this);
        config.setOnDeeplinkResponseListener(new OnDeeplinkResponseListener() {
            @Override
            public boolean launchReceivedDeeplink(Uri deeplink) {
                PlayLog.logInfo("AdjustManager-launchReceivedDeeplink-deeplink:" + deeplink);
                // Returning false tells Adjust not to open the received deep link itself, so it is
                // only logged here.
                return false;
            }
        });
        config.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener() {
            @Override
            public void onFinishedEventTrackingSucceeded(AdjustEventSuccess adjustEventSuccess) {
                try {
                    PlayLog.logInfo("AdjustManager-onFinishedEventTrackingSucceeded:" + adjustEventSuccess.eventToken);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        config.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener() {
            @Override
            public void onFinishedEventTrackingFailed(AdjustEventFailure adjustEventFailure) {
                try {
                    PlayLog.logInfo("AdjustManager-onFinishedEventTrackingFailed:" + adjustEventFailure.eventToken);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // All listeners are set on the config before it is handed to Adjust here. The lifecycle
        // hooks below are registered only after this call, so they see only later events: an
        // activity already resumed when init runs sends no onResume until it resumes again.
        Adjust.onCreate(config);

        // Adjust tracks sessions from onResume/onPause calls. These hooks forward them for every
        // activity, through onResume and onPause.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                onResume();

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                onPause();

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });


    }

    @Override
    public boolean isAttributed() {
        // Reads the flag written by setAttributed. saveAttribution sets it to true when the network
        // is anything other than "Organic".
        return SpUtils.getBoolean(ORGANIC_KEY);
    }

    @Override
    public void trackEvent(String eventName) {
        // The name is used as the Adjust event token. An installed kashgoAdjustEventNameListener may
        // map it to a different token first.
        if(PlaySDk.getInstance().kashgoAdjustEventNameListener!=null){
            eventName=PlaySDk.getInstance().kashgoAdjustEventNameListener.call(eventName);
        }
        AdjustEvent adjustEvent = new AdjustEvent(eventName);
        Adjust.trackEvent(adjustEvent);
    }

    @Override
    public void onAttributionChanged(AdjustAttribution adjustAttribution) {

        // Logging is wrapped so that a failure here does not stop the saveAttribution call below,
        // for example a clickLabel that is not valid Base64.
        try {
            PlayLog.logInfo("AdjustManager-onAttributionChanged-trackerToken:" + adjustAttribution.trackerToken);
            PlayLog.logInfo("AdjustManager-onAttributionChanged-trackerName:" + adjustAttribution.trackerName);
            PlayLog.logInfo("AdjustManager-onAttributionChanged-network:" + adjustAttribution.network);
            PlayLog.logInfo("AdjustManager-onAttributionChanged-campaign:" + adjustAttribution.campaign);
            PlayLog.logInfo("AdjustManager-onAttributionChanged-adgroup:" + adjustAttribution.adgroup);
            PlayLog.logInfo("AdjustManager-onAttributionChanged-creative:" + adjustAttribution.creative);
            PlayLog.logInfo("AdjustManager-onAttributionChanged-clickLabel:" + adjustAttribution.clickLabel);
            PlayLog.logInfo("AdjustManager-onAttributionChanged-adid:" + adjustAttribution.adid);
            PlayLog.logInfo("AdjustManager-onAttributionChanged-costType:" + adjustAttribution.costType);
            PlayLog.logInfo("AdjustManager-onAttributionChanged-costAmount:" + adjustAttribution.costAmount);
            PlayLog.logInfo("AdjustManager-onAttributionChanged-costCurrency:" + adjustAttribution.costCurrency);
            PlayLog.logInfo("AdjustManager-onAttributionChanged-fbInstallReferrer:" + adjustAttribution.fbInstallReferrer);


            // clickLabel is treated as Base64 text. Here it is decoded only for logging;
            // saveAttribution decodes it again and parses it as JSON.
            if (!TextUtils.isEmpty(adjustAttribution.clickLabel)) {
                byte[] bytes = Base64Utils.decode(adjustAttribution.clickLabel);
                PlayLog.logInfo("AdjustManager-onAttributionChanged-s:" + new String(bytes));
            }
            PlayLog.logInfo("AdjustManager-onAttributionChanged-toString:" + adjustAttribution.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        saveAttribution(adjustAttribution);
    }

    @Override
    public void setMediaSource(String mediaSource) {
        // Stored as given. saveAttribution passes the raw network, which may be null or empty.
        SpUtils.putString(MEDIA_SOURCE_KEY, mediaSource);
    }

    @Override
    public String getAccountId() {
        // Prefixing with an empty string means this never returns null. If the stored value is
        // null, the result is the text "null".
        return "" + SpUtils.getString(MASTER_ID_KEY);
    }

    /**
     * Builds {uid, uname} as JSON, Base64-encodes its bytes and passes that string to the host's
     * mKashgoCallLinkAdjListener. The URL it returns goes to callback with true. The callback
     * always runs synchronously on the calling thread. It gets false plus a message when no
     * listener is set, and false plus the exception text when building the JSON or the listener
     * throws.
     */
    @Override
    public void loadDeepLink(Context context, String uid, String uname, AccountService.ResultCallback callback) {
        try {
            JSONObject msJsonC2S = new JSONObject();
            msJsonC2S.put("uid", uid);
            msJsonC2S.put("uname", uname);

            if (PlaySDk.getInstance().mKashgoCallLinkAdjListener == null) {
                callback.onResult(false, "KashgoSDk.getInstance().mKashgoCallLinkAdjListener = null");
                return;
            }
            // getBytes uses the default charset, UTF-8 on Android. The encoded string is all the
            // listener receives.
            String deep = Base64Utils.encode(msJsonC2S.toString().getBytes());
            String proxyUrl = PlaySDk.getInstance().mKashgoCallLinkAdjListener.loadDeepLink(deep);
            callback.onResult(true, proxyUrl);

        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(false, e.getLocalizedMessage());

        }
    }

    /**
     * Same flow as the two-field overload, except that each eventData entry is added after uid and
     * uname. A key named uid or uname in eventData therefore replaces the argument: eventData
     * {uid=9} sends uid "9". A null eventData throws inside the try and reaches callback as false.
     */
    @Override
    public void loadDeepLink(Context context, String uid, String uname, Map<String, String> eventData, AccountService.ResultCallback callback) {

        try {
            JSONObject msJsonC2S = new JSONObject();
            msJsonC2S.put("uid", uid);
            msJsonC2S.put("uname", uname);
            Iterator<Map.Entry<String, String>> iterator = eventData.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                String key = next.getKey();
                String value = next.getValue();
                msJsonC2S.put(key, value);
            }
            if (PlaySDk.getInstance().mKashgoCallLinkAdjListener == null) {

                callback.onResult(false, "KashgoSDk.getInstance().mKashgoCallLinkAdjListener = null");
                return;
            }
            String deep = Base64Utils.encode(msJsonC2S.toString().getBytes());
            String proxyUrl = PlaySDk.getInstance().mKashgoCallLinkAdjListener.loadDeepLink(deep);
            callback.onResult(true, proxyUrl);

        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(false, e.getLocalizedMessage());

        }
    }

    @Override
    public void setAttributed(boolean attributed) {
        SpUtils.putBoolean(ORGANIC_KEY, attributed);
    }

    @Override
    public String getAdid(Context context) {
        return Adjust.getAdid();
    }

    @Override
    public void resetAccountId(String key, boolean reset) {
        // Only a true reset clears the ID. The stored value becomes "", so getAccountId returns ""
        // instead of the old uid. With false, nothing changes.
        if (reset) {
            try {
                setAccountId("");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setAccountId(String id) {
        SpUtils.putString(MASTER_ID_KEY, id);
    }

    @Override
    public void onResume() {
        Adjust.onResume();
    }

    @Override
    public void onPause() {
        Adjust.onPause();
    }

    @Override
    public String getMediaSource() {
        // Same "null" text rule as getAccountId.
        return "" + SpUtils.getString(MEDIA_SOURCE_KEY);
    }

    /**
     * Each stage has its own try, so one failure does not stop the later stages. The order is:
     * build the JSON, notify the host callback, persist the JSON as Adjust_string, take the uid
     * from the click label, set the attributed flag, store the media source, start the server
     * report, then pass the raw attribution to EventEmSdkManager.
     */
    public final void saveAttribution(AdjustAttribution adjustAttribution) {

        JSONObject msJsonC2S = new JSONObject();
        try {


            // stringinfo keeps the whole toString form of the attribution alongside the separate
            // fields.
            msJsonC2S.put("stringinfo", adjustAttribution.toString());

            // org.json removes a key when it is put with a null value, so null fields are absent
            // from this JSON. When network is null, reportMediaSource finds no key and falls back
            // to "Organic".
            msJsonC2S.put("trackerToken", adjustAttribution.trackerToken);
            msJsonC2S.put("trackerName", adjustAttribution.trackerName);
            msJsonC2S.put("network", adjustAttribution.network);
            msJsonC2S.put("campaign", adjustAttribution.campaign);
            msJsonC2S.put("adgroup", adjustAttribution.adgroup);
            msJsonC2S.put("creative", adjustAttribution.creative);
            msJsonC2S.put("clickLabel", adjustAttribution.clickLabel);
            msJsonC2S.put("adid", adjustAttribution.adid);
            msJsonC2S.put("costType", adjustAttribution.costType);
            // Appended to "" so the amount is stored as text. A null amount becomes the string
            // "null".
            msJsonC2S.put("costAmount", adjustAttribution.costAmount + "");
            msJsonC2S.put("costCurrency", adjustAttribution.costCurrency);
            msJsonC2S.put("fbInstallReferrer", adjustAttribution.fbInstallReferrer);

        } catch (Exception e) {
            e.printStackTrace();
            PlayLog.logInfo("AdjustManager-saveAdjustCallbackInfo-error:" + e.getLocalizedMessage());
        }
        // The host callback gets a map with the same keys. Unlike the JSON, the ArrayMap keeps
        // null values. An exception thrown by the callback is only printed.
        if (PlaySDk.getInstance().mKashgoAttributionCallback != null) {
            try {
                ArrayMap<String, Object> map = new ArrayMap<>();
                map.put("stringinfo", adjustAttribution.toString());
                map.put("trackerToken", adjustAttribution.trackerToken);
                map.put("trackerName", adjustAttribution.trackerName);
                map.put("network", adjustAttribution.network);
                map.put("campaign", adjustAttribution.campaign);
                map.put("adgroup", adjustAttribution.adgroup);
                map.put("creative", adjustAttribution.creative);
                map.put("clickLabel", adjustAttribution.clickLabel);
                map.put("adid", adjustAttribution.adid);
                map.put("costType", adjustAttribution.costType);
                map.put("costAmount", adjustAttribution.costAmount + "");
                map.put("costCurrency", adjustAttribution.costCurrency);
                map.put("fbInstallReferrer", adjustAttribution.fbInstallReferrer);
                PlaySDk.getInstance().mKashgoAttributionCallback.call(map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        PlayLog.logInfo("AdjustManager-saveAdjustCallbackInfo2:" + msJsonC2S.toString());
        // Persisted even when an earlier put failed, so the stored JSON may hold only the fields
        // put before the error.
        SpUtils.putString("Adjust_string", msJsonC2S.toString());
        try {
            // clickLabel is expected to be Base64 of a JSON object, and a non-empty uid in it
            // becomes the account ID. Example: a label decoding to {"uid":"42"} stores 42 under
            // MASTER_ID_KEY. Text that is not JSON throws and is printed, leaving the stored ID
            // unchanged.
            if (!TextUtils.isEmpty(adjustAttribution.clickLabel)) {
                byte[] bytes = Base64Utils.decode(adjustAttribution.clickLabel);
                String clickLabelJson = new String(bytes);
                JSONObject jsonObject = new JSONObject(clickLabelJson);
                String uid = jsonObject.optString("uid", "");
                if (!TextUtils.isEmpty(uid)) {
                    setAccountId(uid);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            // An empty or null network leaves the stored flag as it was. "Organic" stores false,
            // and any other network stores true.
            if (!TextUtils.isEmpty(adjustAttribution.network)) {
                setAttributed(!"Organic".equals(adjustAttribution.network));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Unlike the flag, the media source is written even when network is empty or null.
            setMediaSource(adjustAttribution.network);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called after the local writes, so the preferences already hold the new values while the
        // upload is still pending.
        reportMediaSource(msJsonC2S);
        EventEmSdkManager.getInstance().setAdJustCallbackData(adjustAttribution);

    }

    /**
     * Handle of the latest report only. Each reportMediaSource call replaces it.
     */
    public CancellableTask<Object> reportTask;

    /**
     * Cancels a previous unfinished report, then queues a loop that never caps retries. It waits
     * for a GAID (stored first, else fetched, checking again every second). It then posts the
     * network as ms and the whole JSON as msC2S. After a failed response it tracks an error event
     * and tries again 5 s later. The loop ends on success, or when InterruptedException leaves one
     * of the sleeps, because call() does not catch it.
     */
    public final void reportMediaSource(final JSONObject msJsonC2S) {
        if (reportTask != null && !reportTask.isDone()) {
            reportTask.cancel(true);
        }

        reportTask = new CancellableTask<>(new Callable<Object>() {
            @Override
            public Object call() throws InterruptedException {

                for (; ; ) {
                    String gaid = GoogleAdId.getStoredGoogleId();
                    if (TextUtils.isEmpty(gaid)) {
                        gaid = GoogleAdId.fetchGaid(PlaySDk.getInstance().loadContext(), true);
                    }
                    if (TextUtils.isEmpty(gaid)) {
                        //如果上传无法获取gaid
                        Thread.sleep(1000);
                        continue;
                    }
                    // Falls back to "Organic" when the JSON has no network key.
                    String mediaSource = msJsonC2S.optString("network", "Organic");
                    PlayLog.logVerbose("AF上报绑定信息获取-media_source:" + mediaSource);
                    HttpRequest request = new HttpRequest();
                    request.url = StringUtils.appendSdkValue(new StringBuilder(), "gx/umsf/v1");
                    HttpResponse httpResponse = request
                            .addParam("ms", mediaSource)
                            .addParam("msC2S", msJsonC2S.toString()).execute();

                    if (httpResponse.isSuccessful()) {
                        ActivityLogger.log("AF上报绑定信息成功-media_source:", mediaSource);
                        // Records in shared prefs that msC2S was uploaded, before the success
                        // event is sent.
                        SharedPrefsHelper.setMsC2SUploaded();
                        // The outcome is recorded as an Adjust event through trackEvent.
                        trackEvent("af_report_media_source_success");
                        return null;
                    } else {

                        int whatCode = httpResponse.getCode();
                        String msg = httpResponse.getMessage();
                        Exception exception = httpResponse.getException();
                        PlayLog.logError("af-binding-error-code:" + whatCode + ",msg:" + msg, exception);
                        // Each failed attempt sends its own error event, so a long outage produces
                        // about one event every 5 s.
                        trackEvent("af_report_media_source_error");
                        Thread.sleep(5000);
                    }
                }
            }
        });
        // Runs on NetworkSpeedMonitor's executor rather than the calling thread, so
        // saveAttribution returns without waiting for the network.
        NetworkSpeedMonitor.NetworkSpeedMonitorHolder.getInstance().getExecutor().execute(reportTask);

    }

    /**
     * Typed as SdkBridge, so callers of getInstance see only the interface. saveAttribution and
     * reportMediaSource are reached through INSTANCE.
     */
    public static SdkBridge getInstance() {
        return INSTANCE;
    }
}
