// Stand-in for the Tapjoy SDK (not served): only the members TapjoyManager calls. It keeps no
// Tapjoy logic: connecting succeeds with an SDK key and fails without one, placements of a
// connected SDK have content, and every result reaches its listener on the main thread.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Hashtable;

public class Tapjoy {

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static volatile boolean connected;
    private static volatile Context appContext;

    /**
     * Returns a fixed string here, while the Tapjoy SDK returns its own version number.
     */
    public static String getVersion() {
        return "stand-in";
    }

    public static boolean isConnected() {
        return connected;
    }

    /**
     * Connected with any non-empty key; an empty key fails.
     */
    public static void connect(Context context, final String sdkKey, Hashtable<String, ?> flags, final TJConnectListener listener) {
        appContext = context.getApplicationContext();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(sdkKey)) {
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
        });
    }

    public static void setUserID(String userId, final TJSetUserIDListener listener) {
        if (listener == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (connected) {
                    listener.onSetUserIDSuccess();
                } else {
                    listener.onSetUserIDFailure("not connected");
                }
            }
        });
    }

    /**
     * Content is shown in its own task, from the application that connected: the activity is not
     * needed.
     */
    public static void setActivity(Activity activity) {
    }

    static Context getContext() {
        return appContext;
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }

    /**
     * Always reports failure here without making any request, while the Tapjoy SDK asks its server
     * for the user's currency balance.
     */
    public static void getCurrencyBalance(TJGetCurrencyBalanceListener listener) {
        if (listener != null) {
            listener.onGetCurrencyBalanceResponseFailure("no currency in this build");
        }
    }
}
