/*
 * Fans out analytics events. event() logs a name and forwards it to AdjustManager, and to
 * LogUploadManager together with its params. eventHttp() posts the name to the backend without
 * blocking the caller. reportServerEvents picks between the two from a mode the server supplies.
 * Every entry point drops empty names, so nothing is tracked or sent for them. The string
 * constants are the event names that callers pass in.
 */
package com.callevex.play.sdk.manager.event;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.callevex.play.sdk.http.HttpCallback;
import com.callevex.play.sdk.http.HttpRequest;
import com.callevex.play.sdk.manager.AdjustManager;
import com.callevex.play.sdk.manager.LogUploadManager;
import com.callevex.play.sdk.utils.PlayLog;

import java.util.Map;

import api.StringUtils;

/**
 * The SDK's event tracking. event() tracks an event through Adjust (the name is the event token,
 * which the host may map with PlaySDk.setAdjustEventNameCall) and Firebase Analytics (with its
 * params); eventHttp() posts the event name to the backend.
 */
public class EventManager {

    /**
     * These values are the names the trackers receive, so changing one changes the reported event.
     */
    public static final String af_start_act_end_notif_true = "af_start_act_end_notif_true";
    public static final String af_start_act_end_notif_false = "af_start_act_end_notif_false";
    public static final String af_login_success = "af_login_success";
    public static final String af_login_failed = "af_login_failed";
    public static final String af_login_google_app = "af_login_google_app";
    public static final String af_login_fb_app = "af_login_fb_app";
    public static final String af_login_twitter = "af_login_twitter";
    public static final String af_login_telegram = "af_login_telegram";
    public static final String af_login_tik_tok = "af_login_tik_tok";
    public static final String af_fcm_error = "af_fcm_error";
    public static final String af_no_statistics_competence = "af_no_statistics_competence";
    public static final String af_no_userunlocked = "af_no_userunlocked";
    public static final String af_open_offer_app = "af_open_offer_app";
    public static final String af_time_report = "af_time_report";
    public static final String af_time_report_first = "af_time_report_first";
    public static final String af_time_report_result = "af_time_report_result";
    public static final String af_time_report_first_result = "af_time_report_first_result";
    public static final String af_time_report_result_error = "af_time_report_result_error";
    public static final String af_time_report_first_result_error = "af_time_report_first_result_error";
    public static final String af_tapjoy_video_request_success = "af_tapjoy_video_request_success";
    public static final String af_tapjoy_video_no_available = "af_tapjoy_video_no_available";
    public static final String af_tapjoy_video_yes_available = "af_tapjoy_video_yes_available";
    public static final String af_tapjoy_video_request_failure = "af_tapjoy_video_request_failure";
    public static final String af_tapjoy_video_content_ready = "af_tapjoy_video_content_ready";
    public static final String af_tapjoy_video_content_show = "af_tapjoy_video_content_show";
    public static final String af_tapjoy_video_content_dismiss = "af_tapjoy_video_content_dismiss";
    public static final String report_server_open_app_success = "report_server_open_app_success";
    public static final String report_server_open_app_error = "report_server_open_app_error";

    /**
     * Param keys of the play-time report events.
     */
    public static final String offer_step_key = "steps";
    public static final String offer_result_key = "result";

    /**
     * Where reportServerEvents sends the event, by the server's "m".
     */
    public static final int SERVER_EVENT_TRACK = 0;
    public static final int SERVER_EVENT_HTTP = 1;
    public static final int SERVER_EVENT_BOTH = 2;

    public static void event(String name) {
        // Null params is allowed. The log line then leaves them out, and null is passed on to
        // LogUploadManager.
        event(name, null);
    }

    public static void event(String name, Map<String, String> params) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        PlayLog.logVerbose("event:" + name + (params == null ? "" : " " + params));
        // Adjust gets only the name. The params go only to LogUploadManager.
        AdjustManager.getInstance().trackEvent(name);
        LogUploadManager.logAnalyticsEvent(name, params);
    }

    /**
     * Posts the event name to the backend (ev/event/v1, field ename); the answer is only logged.
     */
    public static void eventHttp(final String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        HttpRequest request = new HttpRequest();
        request.url = StringUtils.appendSdkValue(new StringBuilder(), "ev/event/v1");
        // The callback only logs, so the caller learns nothing of success or failure, and nothing
        // here retries.
        request.addParam("ename", name).send(new HttpCallback() {
            @Override
            public void onSuccess(String content) {
                PlayLog.logVerbose("eventHttp:" + name + " sent");
            }

            @Override
            public void onFailure(int code, String msg, Exception e) {
                PlayLog.logError("eventHttp:" + name + " code:" + code + ",msg:" + msg, e);
            }
        });
    }

    /**
     * Reports an event that a backend answer names (PlayReturnData.ename). mode (the answer's m)
     * says where it goes: SERVER_EVENT_TRACK, SERVER_EVENT_HTTP or SERVER_EVENT_BOTH; an answer
     * without m (-1) or without a name reports nothing. A non-empty extra goes with the tracked
     * event as "extra".
     */
    public static void reportServerEvents(int mode, String ename, String extra) {
        // Negative modes such as -1 stop here. A value above SERVER_EVENT_BOTH passes both later
        // tests and so reports to both targets.
        if (mode < SERVER_EVENT_TRACK || TextUtils.isEmpty(ename)) {
            return;
        }
        // Only TRACK and BOTH reach this branch. Example: mode 2 tracks the event and then posts
        // it, while mode 1 skips straight to the post.
        if (mode != SERVER_EVENT_HTTP) {
            // When extra is empty, an empty map is passed rather than null.
            Map<String, String> params = new ArrayMap<>();
            if (!TextUtils.isEmpty(extra)) {
                params.put("extra", extra);
            }
            event(ename, params);
        }
        // Runs after the tracking step, so in BOTH mode the local tracking is done before the HTTP
        // request is queued.
        if (mode != SERVER_EVENT_TRACK) {
            eventHttp(ename);
        }
    }
}
