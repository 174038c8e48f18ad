// Stand-in for the Tapjoy SDK (not served): only the members TapjoyManager calls. Tapjoy's servers
// can't be reached from this build: connecting always fails, so nothing is ever connected and no
// placement has content.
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
     * Always fails (an empty key with its own message). The listener is called at once.
     */
    public static void connect(Context context, String sdkKey, Hashtable<String, ?> flags, TJConnectListener listener) {
        connected = false;
        if (listener != null) {
            listener.onConnectFailure(-1, TextUtils.isEmpty(sdkKey) ? "no sdk key" : "Tapjoy SDK not available");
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
