// Stand-in for the Tapjoy SDK (not served): only the members TapjoyManager calls. It connects
// when an SDK key is given, and its placements never have content.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.Hashtable;

public class Tapjoy {

    private static volatile boolean connected;

    public static String getVersion() {
        return "stand-in";
    }

    public static boolean isConnected() {
        return connected;
    }

    /**
     * Connects when sdkKey is non-empty; an empty key fails. The listener is called at once.
     */
    public static void connect(Context context, String sdkKey, Hashtable<String, ?> flags, TJConnectListener listener) {
        if (TextUtils.isEmpty(sdkKey)) {
            connected = false;
            if (listener != null) {
                listener.onConnectFailure(-1, "no sdk key");
            }
            return;
        }
        connected = true;
        if (listener != null) {
            listener.onConnectSuccess();
        }
    }

    public static void setUserID(String userId, TJSetUserIDListener listener) {
        if (listener == null) {
            return;
        }
        if (connected) {
            listener.onSetUserIDSuccess();
        } else {
            listener.onSetUserIDFailure("not connected");
        }
    }

    public static void setActivity(Activity activity) {
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }

    public static void getCurrencyBalance(TJGetCurrencyBalanceListener listener) {
        if (listener != null) {
            listener.onGetCurrencyBalanceResponseFailure("no currency in this build");
        }
    }
}
