// Stand-in for the ironSource mediation SDK (not served): only the members InterstitialWall calls.
// It keeps no ironSource logic: initialised with an app key, a load gives a ready interstitial
// (without a key the load fails); showing it opens a plain screen, and closing that screen
// reports the interstitial closed. Events reach the listener on the main thread.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {

    public enum AD_UNIT {
        INTERSTITIAL
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile InterstitialListener interstitialListener;
    private static volatile Context context;
    private static volatile Activity resumed;
    private static volatile String appKey;
    private static volatile boolean ready;

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /**
     * Here adUnits is ignored and nothing is set up, whereas ironSource initialises only the
     * listed ad units.
     */
    public static void init(Context context, String appKey, AD_UNIT... adUnits) {
        IronSource.context = context.getApplicationContext();
        IronSource.appKey = appKey;
    }

    public static void loadInterstitial() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                InterstitialListener listener = interstitialListener;
                if (TextUtils.isEmpty(appKey)) {
                    if (listener != null) {
                        listener.onInterstitialAdLoadFailed(new IronSourceError(IronSourceError.ERROR_NOT_AVAILABLE, "not initialised"));
                    }
                    return;
                }
                ready = true;
                if (listener != null) {
                    listener.onInterstitialAdReady();
                }
            }
        });
    }

    public static boolean isInterstitialReady() {
        return ready;
    }

    /**
     * Opens the interstitial's screen over the resumed activity (or in its own task); a shown
     * interstitial is used up. Nothing when none is ready.
     */
    public static void showInterstitial() {
        // Without a ready interstitial this returns silently; ironSource reports
        // onInterstitialAdShowFailed to the listener instead.
        if (!ready) {
            return;
        }
        ready = false;
        Activity activity = resumed;
        if (activity != null) {
            activity.startActivity(new Intent(activity, InterstitialScreen.class));
        } else {
            context.startActivity(new Intent(context, InterstitialScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** The interstitial's screen closed. */
    static void onClosed() {
        InterstitialListener listener = interstitialListener;
        if (listener != null) {
            listener.onInterstitialAdClosed();
        }
    }

    public static void onResume(Activity activity) {
        resumed = activity;
    }

    public static void onPause(Activity activity) {
        if (resumed == activity) {
            resumed = null;
        }
    }
}
