// Stand-in for the EngageMinds analytics SDK (not served): only the members that the SDK's wrapper
// com.callevex.play.sdk.manager.event.em.EventEmSdkManager calls, written from that wrapper. There
// is no analytics engine behind it: start() does not start one, isStarted() stays false, and
// events, user properties and attribution data are dropped.
package ai.engageminds.analyse;

import android.content.Context;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.Collection;
import java.util.Map;

public final class EngageMinds {

    private EngageMinds() {
    }

    /** Would start the SDK for the given EngageMinds app parameter. */
    public static void start(Context context, String appParameter) {
    }

    public static boolean isStarted() {
        return false;
    }

    /** Would let the pages in this WebView report through the SDK. */
    public static void setJsBridge(WebView webView) {
    }

    public static void track(String eventName, JSONObject properties) {
    }

    public static void login(String accountId) {
    }

    public static void logout() {
    }

    public static void userSet(JSONObject properties) {
    }

    public static void userSetOnce(JSONObject properties) {
    }

    public static void userAdd(Map<String, Number> properties) {
    }

    public static void userAppend(Map<String, Collection<String>> properties) {
    }

    public static void userUniqAppend(Map<String, Collection<String>> properties) {
    }

    public static void userUnset(String... keys) {
    }

    public static void userDelete() {
    }

    /** Would hand the SDK's ids to an attribution SDK ("adjust", "appsflyer") before it starts. */
    public static void beforeAttributionStart(String attributionSdk, Map<String, String> params) {
    }

    /** Would record the attribution an attribution SDK reported. */
    public static void setAttribution(String attributionSdk, JSONObject attribution) {
    }
}
