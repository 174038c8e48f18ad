// Stand-in for the ironSource mediation SDK (not served): only the members InterstitialWall calls.
// No interstitial ever loads: each load reports a failure to the listener.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {

    public enum AD_UNIT {
        INTERSTITIAL
    }

    private static volatile InterstitialListener interstitialListener;

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void init(Context context, String appKey, AD_UNIT... adUnits) {
    }

    public static void loadInterstitial() {
        InterstitialListener listener = interstitialListener;
        if (listener != null) {
            listener.onInterstitialAdLoadFailed(new IronSourceError(IronSourceError.ERROR_NOT_AVAILABLE, "ironSource SDK not available"));
        }
    }

    public static boolean isInterstitialReady() {
        return false;
    }

    /**
     * Never reached while no interstitial is ready; shows nothing.
     */
    public static void showInterstitial() {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
