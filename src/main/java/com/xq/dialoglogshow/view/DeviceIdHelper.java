/*
 * Thin wrappers over TelephonyManager.getDeviceId(slot) for slot 0 and slot 1. They need API 23.
 * Lint's permission check is suppressed, so it is up to the caller to hold READ_PHONE_STATE before
 * calling either one.
 */
package com.xq.dialoglogshow.view;

import android.annotation.SuppressLint;
import android.telephony.TelephonyManager;

import androidx.annotation.RequiresApi;

/**
 * Per-slot device ids (IMEI/MEID) on API 23-25. The caller holds READ_PHONE_STATE.
 */
public class DeviceIdHelper {

    /**
     * The device id of the first SIM slot.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    @RequiresApi(23)
    public static String getPrimaryDeviceId(TelephonyManager telephonyManager) {
        return telephonyManager.getDeviceId(0);
    }

    /**
     * The device id of the second SIM slot.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    @RequiresApi(23)
    public static String getSecondDeviceId(TelephonyManager telephonyManager) {
        return telephonyManager.getDeviceId(1);
    }
}
