/*
 * Keeps one ironSource interstitial loaded for the host. init registers this instance as the
 * interstitial listener, starts the SDK with the app context and begins the first load. After
 * that, every close starts the next load, and so does a show request that finds no ready ad. The
 * initialized flag gates resume, pause and show, so no ironSource call is made before init has
 * found a key.
 */
package com.callevex.play.sdk.manager.wall;

import android.app.Activity;
import android.text.TextUtils;

import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.entity.PlayInitData;
import com.callevex.play.sdk.manager.SharedPrefsHelper;
import com.callevex.play.sdk.utils.PlayLog;
import com.callevex.play.sdk.utils.ToastUtils;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

/**
 * Singleton over the ironSource interstitial: initialised with pubApp.ironsourceKey, told of
 * activity resume and pause, and shown on request. A closed interstitial loads the next one.
 */
public class InterstitialWall implements InterstitialListener {

    /**
     * Volatile, because init sets it and lifecycle and show calls may read it on other threads.
     * Nothing here resets it, so later init calls return early.
     */
    private volatile boolean initialized = false;

    public static class InterstitialWallHolder {
        public static final InterstitialWall INSTANCE = new InterstitialWall();

        public static InterstitialWall getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Does nothing without a key or when already initialised.
     */
    public void init() {
        String key = null;
        PlayInitData initData = SharedPrefsHelper.getInitData();
        if (initData != null && initData.pubApp != null) {
            key = initData.pubApp.ironsourceKey;
        }
        // The key is checked before the flag, so a missing key leaves initialized false and a
        // later init with init data can still start.
        if (TextUtils.isEmpty(key)) {
            PlayLog.logDebugIfEnabled("is-init no key");
            return;
        }
        if (initialized) {
            return;
        }
        initialized = true;
        // The listener is registered before init and the first load, so the results of that load
        // reach this instance.
        IronSource.setInterstitialListener(this);
        IronSource.init(PlaySDk.getInstance().loadContext(), key, IronSource.AD_UNIT.INTERSTITIAL);
        IronSource.loadInterstitial();
    }

    public void onResume(Activity activity) {
        if (initialized) {
            // Forwarded only after init; before it, resume and pause are ignored.
            IronSource.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        if (initialized) {
            IronSource.onPause(activity);
        }
    }

    /**
     * Shows a loaded interstitial on the main thread; otherwise a toast, and a new load starts.
     */
    public void showInterstitial(final Activity activity) {
        if (!initialized) {
            ToastUtils.show(activity, "is error no init data");
            return;
        }
        // The ready check and the show both run on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (IronSource.isInterstitialReady()) {
                    IronSource.showInterstitial();
                } else {
                    ToastUtils.show(activity, "is no data");
                    IronSource.loadInterstitial();
                }
            }
        });
    }

    @Override
    public void onInterstitialAdReady() {
        PlayLog.logVerbose("is-onInterstitialAdReady");
    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError error) {
        // A null error is logged as "null".
        PlayLog.logErrorMessage("is-onInterstitialAdLoadFailed:" + (error != null ? error.getErrorCode() + "," + error.getErrorMessage() : null));
    }

    @Override
    public void onInterstitialAdClosed() {
        // The next ad starts loading as soon as one closes, so the following show is more likely
        // to find one ready.
        IronSource.loadInterstitial();
    }
}
