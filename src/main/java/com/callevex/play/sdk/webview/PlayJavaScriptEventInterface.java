/*
 * Exposes methods to page JavaScript through @JavascriptInterface, and each one forwards to the
 * EventEmSdkManager singleton. The event and user-profile methods take JSON text. Each one parses
 * it, returns false for empty, malformed or empty-object input, converts values into the maps,
 * objects or arrays the manager expects, and returns true once the manager call has returned. Any
 * exception on the way, including one thrown by the manager, becomes false, so the page learns
 * only whether the call got through. openEm and handOpen pass straight through with no checks.
 */
package com.callevex.play.sdk.webview;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.webkit.JavascriptInterface;

import com.callevex.play.sdk.manager.event.em.EventEmSdkManager;
import com.callevex.play.sdk.utils.PlayLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description 与JavaScript交互类
 */
public class PlayJavaScriptEventInterface {


    @JavascriptInterface
    public void openEm(String appId) {
        // The app id goes to init unchecked, and the page gets no result back.
        EventEmSdkManager.getInstance().init(appId);
    }

    @JavascriptInterface
    public boolean handOpen() {
        // Lets the page ask whether the manager is enabled before it sends events.
        return EventEmSdkManager.getInstance().whetherIsEnabled();
    }

    @JavascriptInterface
    public boolean event(String eventName, String json) {
        try {
            // The log comes before validation, so rejected calls are logged too.
            PlayLog.logVerbose("PlayJavaScriptEventInterface-event-eventName:" + eventName + ",json:" + json);
            // TextUtils.isEmpty treats null as empty. Either an empty payload or an empty event
            // name returns false before any parsing.
            if (TextUtils.isEmpty(json)) {
                return false;
            }
            if (TextUtils.isEmpty(eventName)) {
                return false;
            }
            // Text that is not a JSON object throws and is caught as false. "{}" parses but has no
            // keys, so it also returns false.
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.length() < 1) {
                return false;
            }
            // The whole parsed object is passed on unchanged as the event's properties.
            EventEmSdkManager.getInstance().eventAttribute().event(eventName, jsonObject);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @JavascriptInterface
    public boolean logOut() {
        try {
            PlayLog.logVerbose("PlayJavaScriptEventInterface-logOut:");
            // There is no input to check; true only means the manager call did not throw.
            EventEmSdkManager.getInstance().userAttribute().logOut();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @JavascriptInterface
    public boolean userAddDouble(String json) {
        try {
            PlayLog.logVerbose("PlayJavaScriptEventInterface-userAddDouble:" + json);
            if (TextUtils.isEmpty(json)) {
                return false;
            }
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.length() < 1) {
                return false;
            }
            ArrayMap<String, Number> map = new ArrayMap<>();
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // optDouble returns the fallback -1 for a value that is not a number or a numeric
                // string. For {"coins":2.5,"name":"x","debt":-1} only coins is kept, because a
                // real -1 equals the fallback and is dropped as well.
                Double d = jsonObject.optDouble(key, -1);
                if (d != -1) {
                    map.put(key, d);
                }
            }
            // If every key was filtered out, an empty map is still sent and the method returns
            // true.
            EventEmSdkManager.getInstance().userAttribute().userAdd(map);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @JavascriptInterface
    public boolean userAddInt(String json) {
        try {
            PlayLog.logVerbose("PlayJavaScriptEventInterface-userAddInt:" + json);
            if (TextUtils.isEmpty(json)) {
                return false;
            }
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.length() < 1) {
                return false;
            }
            ArrayMap<String, Number> map = new ArrayMap<>();
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // optInt truncates fractions, so 2.9 becomes 2. Non-numeric values and an actual
                // -1 give -1 and are skipped.
                int d = jsonObject.optInt(key, -1);
                if (d != -1) {
                    map.put(key, d);
                }
            }
            EventEmSdkManager.getInstance().userAttribute().userAdd(map);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @JavascriptInterface
    public boolean userAddLong(String json) {
        try {
            PlayLog.logVerbose("PlayJavaScriptEventInterface-userAddLong:" + json);
            if (TextUtils.isEmpty(json)) {
                return false;
            }
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.length() < 1) {
                return false;
            }
            ArrayMap<String, Number> map = new ArrayMap<>();
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Same filtering as userAddInt, but values keep the long range, so 5000000000
                // passes through intact.
                long d = jsonObject.optLong(key, -1);
                if (d != -1) {
                    map.put(key, d);
                }
            }
            EventEmSdkManager.getInstance().userAttribute().userAdd(map);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @JavascriptInterface
    public boolean userAppend(String json) {
        try {
            PlayLog.logVerbose("PlayJavaScriptEventInterface-userAppend:" + json);
            if (TextUtils.isEmpty(json)) {
                return false;
            }
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.length() < 1) {
                return false;
            }
            ArrayMap<String, Collection<String>> map = new ArrayMap<>();
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // optJSONArray returns null when a value is not an array. The length call then
                // throws, so the whole call returns false and nothing is sent, even for keys read
                // earlier.
                JSONArray jsonArray = jsonObject.optJSONArray(key);
                Collection<String> collection = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element becomes its string form, so 3 becomes "3", and an empty array
                    // gives an empty collection for that key.
                    collection.add(jsonArray.optString(i, ""));
                }
                map.put(key, collection);
            }
            EventEmSdkManager.getInstance().userAttribute().userAppend(map);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @JavascriptInterface
    public boolean userDelete() {
        try {
            PlayLog.logVerbose("PlayJavaScriptEventInterface-logOut:");
            // Takes no arguments; true only means the manager call did not throw.
            EventEmSdkManager.getInstance().userAttribute().userDelete();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @JavascriptInterface
    public boolean userSet(String json) {
        try {
            PlayLog.logVerbose("PlayJavaScriptEventInterface-userSet:" + json);
            if (TextUtils.isEmpty(json)) {
                return false;
            }
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.length() < 1) {
                return false;
            }
            // The parsed object goes to userSet as it is, with no per-key conversion.
            EventEmSdkManager.getInstance().userAttribute().userSet(jsonObject);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @JavascriptInterface
    public boolean userSetOnce(String json) {
        try {
            PlayLog.logVerbose("PlayJavaScriptEventInterface-userSetOnce:" + json);
            if (TextUtils.isEmpty(json)) {
                return false;
            }
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.length() < 1) {
                return false;
            }
            // Same checks as userSet, but the object goes to userSetOnce instead.
            EventEmSdkManager.getInstance().userAttribute().userSetOnce(jsonObject);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @JavascriptInterface
    public boolean userUniqAppend(String json) {
        try {
            PlayLog.logVerbose("PlayJavaScriptEventInterface-userUniqAppend:" + json);
            if (TextUtils.isEmpty(json)) {
                return false;
            }
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.length() < 1) {
                return false;
            }
            ArrayMap<String, Collection<String>> map = new ArrayMap<>();
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Same array-to-collection conversion as userAppend, including returning false
                // when any value is not an array.
                JSONArray jsonArray = jsonObject.optJSONArray(key);
                Collection<String> collection = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    collection.add(jsonArray.optString(i, ""));
                }
                map.put(key, collection);
            }
            EventEmSdkManager.getInstance().userAttribute().userUniqAppend(map);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @JavascriptInterface
    public boolean userUnset(String json) {
        try {
            PlayLog.logVerbose("PlayJavaScriptEventInterface-userUnset:" + json);
            if (TextUtils.isEmpty(json)) {
                return false;
            }
            // Unlike the other methods, this one expects a JSON array of key names, such as
            // ["level","","vip"], not an object.
            JSONArray jsonArray = new JSONArray(json);
            if (jsonArray.length() < 1) {
                return false;
            }
            // The array is sized to the full input, and skipped empty names leave a null slot.
            // ["level","","vip"] becomes {"level", null, "vip"}.
            String[] keys = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                String key = jsonArray.optString(i, "");
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                keys[i] = key;
            }
            // The keys array is passed on with any null slots still in place.
            EventEmSdkManager.getInstance().userAttribute().userUnset(keys);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
