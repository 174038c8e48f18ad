/*
 * Throttles refreshes of the stored user with one shared timestamp and reports the VPN state that
 * NetworkMonitor keeps. syncIfDue is the gate, and updateUserInfo is the refresh with no interval
 * check.
 */
package com.callevex.play.sdk.manager;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.callevex.play.sdk.receiver.NetworkMonitor;

/**
 * Keeps the stored user up to date from the server (gx/ug/v1 through SdkManager), at most once per
 * interval while polling, and tells whether the device's traffic runs through a VPN.
 */
public class UserInfoSyncManager {

    /**
     * elapsedRealtime of the last refresh started by syncIfDue; 0 before the first.
     */
    public static volatile long lastSyncTime = 0L;

    /**
     * Refreshes the stored user in the background. Without a logged-in user nothing is sent, and
     * a refresh still in flight makes this call a no-op.
     */
    public static void updateUserInfo() {
        SdkManager.getInstance().loadUserInfo(null);
    }

    /**
     * Refreshes the user when at least intervalMs have passed since the last refresh made here.
     */
    public static void syncIfDue(long intervalMs, Context context) {
        if (TextUtils.isEmpty(SharedPrefsHelper.getUid())) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // Example: with intervalMs 60000, a last sync at 100000 and now at 130000, the gap is
        // 30000 < 60000, so the call returns. A zero lastSyncTime always lets the first call
        // through.
        if (lastSyncTime != 0L && now - lastSyncTime < intervalMs) {
            return;
        }
        // Stamped before the refresh starts, so a refresh that fails still counts toward the
        // interval.
        lastSyncTime = now;
        updateUserInfo();
    }

    /**
     * True while the network that NetworkMonitor watches is a VPN (reported as "vpn" in the device
     * info).
     */
    public static boolean isVpnActive(Context context) {
        return NetworkMonitor.sIsVpn;
    }
}
