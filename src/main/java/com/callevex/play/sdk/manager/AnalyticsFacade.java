/*
 * Static bridge between the SDK and its analytics. getAttribution turns a missing Adjust id into
 * an empty string, so callers never see null. trackEvent builds the login event's data map and
 * hands it, like any other event, to sendEvent.
 */
package com.callevex.play.sdk.manager;

import android.content.Context;
import android.util.ArrayMap;

import java.util.Map;

/**
 * One door to the attribution and analytics SDKs: the attribution id comes from Adjust, events go
 * to Firebase Analytics (LogUploadManager.logAnalyticsEvent).
 */
public class AnalyticsFacade {

    public static final String EVENT_LOGIN = "login";

    /**
     * The attribution id of this install (Adjust's adid), sent as "afid"; "" until Adjust has one.
     */
    public static String getAttribution(Context context) {
        String adid = AdjustManager.getInstance().getAdid(context);
        return adid == null ? "" : adid;
    }

    /**
     * Logs a login, with the uid and whether the user came through an invite (has a puid).
     */
    public static void trackEvent(String uid, boolean hasPuid) {
        // A null uid becomes "", so the map never holds null values; uid "42" with no puid gives
        // {uid=42, invited=0}.
        Map<String, String> data = new ArrayMap<>();
        data.put("uid", uid == null ? "" : uid);
        data.put("invited", hasPuid ? "1" : "0");
        sendEvent(EVENT_LOGIN, data);
    }

    /**
     * eventData may be null.
     */
    public static void sendEvent(String eventName, Map<String, String> eventData) {
        LogUploadManager.logAnalyticsEvent(eventName, eventData);
    }
}
