/*
 * Routes the SDK's analytics calls to EngageMinds' static API. A singleton holds two fixed adapter
 * objects, one for events and one for user properties, and each forwards its calls unchanged. init
 * starts EngageMinds only when it gets a non-empty parameter, and whetherIsEnabled reads
 * EngageMinds.isStarted. The Adjust and AppsFlyer hooks pass attribution data on under the names
 * "adjust" and "appsflyer".
 */
package com.callevex.play.sdk.manager.event.em;

import android.text.TextUtils;
import android.webkit.WebView;

import com.adjust.sdk.AdjustAttribution;
import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.entity.PlaySdkUserInfoData;
import com.callevex.play.sdk.utils.PlayLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Map;

import ai.engageminds.analyse.EngageMinds;

/**
 * The SDK's wrapper over the EngageMinds analytics SDK ("EM"): events and user properties from
 * the SDK, the pages (playSdkEvent bridge) and the attribution SDKs go through here.
 */
public class EventEmSdkManager implements IEventEmSdkManager {

    /**
     * Holder-class idiom: INSTANCE is created when getInstance first touches this class. Class
     * initialization makes that happen once, even across threads.
     */
    public static class InstanceHolder {
        public static final EventEmSdkManager INSTANCE = new EventEmSdkManager();
    }

    public static EventEmSdkManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Volatile, so a callback set on one thread is seen by others. Nothing in this class reads it.
     */
    public volatile IEventEmSdkManagerCallback callback;

    /**
     * A single shared adapter, returned by every eventAttribute() call. It logs each event before
     * tracking it.
     */
    private final EventAttribute eventAttribute = new EventAttribute() {
        @Override
        public void event(String eventName, JSONObject properties) {
            PlayLog.logVerbose("em-event:" + eventName + "," + properties);
            EngageMinds.track(eventName, properties);
        }
    };

    /**
     * Each method passes its arguments straight to the matching EngageMinds call, with no checks
     * or conversion.
     */
    private final UserAttribute userAttribute = new UserAttribute() {
        @Override
        public void login(String uid) {
            EngageMinds.login(uid);
        }

        @Override
        public void logOut() {
            EngageMinds.logout();
        }

        @Override
        public void userAdd(Map<String, Number> properties) {
            EngageMinds.userAdd(properties);
        }

        @Override
        public void userAppend(Map<String, Collection<String>> properties) {
            EngageMinds.userAppend(properties);
        }

        @Override
        public void userUniqAppend(Map<String, Collection<String>> properties) {
            EngageMinds.userUniqAppend(properties);
        }

        @Override
        public void userDelete() {
            EngageMinds.userDelete();
        }

        @Override
        public void userSet(JSONObject properties) {
            EngageMinds.userSet(properties);
        }

        @Override
        public void userSetOnce(JSONObject properties) {
            EngageMinds.userSetOnce(properties);
        }

        @Override
        public void userUnset(String... keys) {
            EngageMinds.userUnset(keys);
        }
    };

    @Override
    public void init(String emParameter) {
        if (TextUtils.isEmpty(emParameter)) {
            PlayLog.logDebugIfEnabled("em-init: no em parameter");
            return;
        }
        // Uses the Context that PlaySDk.loadContext returns.
        EngageMinds.start(PlaySDk.getInstance().loadContext(), emParameter);
        // Reads isStarted back from EngageMinds, so the log shows whether the start actually took
        // effect.
        PlayLog.logDebugIfEnabled("em-init, enabled:" + EngageMinds.isStarted());
    }

    @Override
    public boolean whetherIsEnabled() {
        return EngageMinds.isStarted();
    }

    @Override
    public void setJsBridge(WebView webView) {
        EngageMinds.setJsBridge(webView);
    }

    @Override
    public EventAttribute eventAttribute() {
        return eventAttribute;
    }

    @Override
    public UserAttribute userAttribute() {
        return userAttribute;
    }

    @Override
    public void setEventEmSdkManagerCallback(IEventEmSdkManagerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void beforeAdJustStart(Map<String, String> params) {
        EngageMinds.beforeAttributionStart("adjust", params);
    }

    @Override
    public void beforeAFStart(Map<String, String> params) {
        EngageMinds.beforeAttributionStart("appsflyer", params);
    }

    @Override
    public void setAdJustCallbackData(AdjustAttribution attribution) {
        if (attribution == null) {
            return;
        }
        // A null attribution field is left out, because org.json's put with a null value removes
        // the key. If a put throws, the fields already added are still sent below.
        JSONObject json = new JSONObject();
        try {
            json.put("trackerToken", attribution.trackerToken);
            json.put("trackerName", attribution.trackerName);
            json.put("network", attribution.network);
            json.put("campaign", attribution.campaign);
            json.put("adgroup", attribution.adgroup);
            json.put("creative", attribution.creative);
            json.put("clickLabel", attribution.clickLabel);
            json.put("adid", attribution.adid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EngageMinds.setAttribution("adjust", json);
    }

    /**
     * One EM event named key, with the property key=value (e.g. "signup_type"="google").
     */
    public static void sendEM(String key, String value) {
        try {
            JSONObject properties = new JSONObject();
            // If building the properties throws JSONException, the exception is caught here and no
            // event is tracked.
            properties.put(key, value);
            getInstance().eventAttribute().event(key, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the user's media source, agency and campaign (from the login answer) as EM user
     * properties.
     */
    public static void sendEMAttributes(PlaySdkUserInfoData data) throws JSONException {
        if (data == null) {
            return;
        }
        // Unlike sendEM, a JSONException here reaches the caller, and no user properties are set.
        // A null getter value leaves its key out rather than clearing it.
        JSONObject properties = new JSONObject();
        properties.put("emMedSource", data.getEmMedSource());
        properties.put("agency", data.getAgency());
        properties.put("campaign", data.getCampaign());
        getInstance().userAttribute().userSet(properties);
    }
}
