/*
 * Declares the EM manager's contract: setup (init, whetherIsEnabled, setJsBridge), access to the
 * event and user-property adapters, the callback holder, and the hooks that the attribution SDKs
 * call before they start. Events and user operations go through the two nested interfaces that
 * eventAttribute and userAttribute return, not through the manager itself.
 */
package com.callevex.play.sdk.manager.event.em;

import android.webkit.WebView;

import com.adjust.sdk.AdjustAttribution;

import org.json.JSONObject;

import java.util.Collection;
import java.util.Map;

/**
 * The SDK's EM (EngageMinds analytics) manager, as the host gets it from PlaySDk.loadEmManager.
 */
public interface IEventEmSdkManager {

    /**
     * Starts EM with the app parameter (from PlaySDk.init, or from a page); empty is ignored.
     */
    void init(String emParameter);

    /**
     * In EventEmSdkManager this reports EngageMinds.isStarted, so it stays false while init has
     * been skipped for an empty parameter.
     */
    boolean whetherIsEnabled();

    /**
     * Lets the pages of this WebView report through EM.
     */
    void setJsBridge(WebView webView);

    /**
     * EventEmSdkManager returns the same adapter instance on every call.
     */
    EventAttribute eventAttribute();

    UserAttribute userAttribute();

    void setEventEmSdkManagerCallback(IEventEmSdkManagerCallback callback);

    /**
     * Called before Adjust starts, with the parameters map for EM's ids.
     */
    void beforeAdJustStart(Map<String, String> params);

    /**
     * Called before AppsFlyer starts, with the parameters map for EM's ids.
     */
    void beforeAFStart(Map<String, String> params);

    /**
     * The attribution Adjust reported.
     */
    void setAdJustCallbackData(AdjustAttribution attribution);

    /**
     * One call per event, with the event's properties as a JSON object.
     */
    interface EventAttribute {
        void event(String eventName, JSONObject properties);
    }

    interface UserAttribute {
        void login(String uid);

        void logOut();

        void userAdd(Map<String, Number> properties);

        void userAppend(Map<String, Collection<String>> properties);

        void userUniqAppend(Map<String, Collection<String>> properties);

        void userDelete();

        void userSet(JSONObject properties);

        void userSetOnce(JSONObject properties);

        void userUnset(String... keys);
    }
}
