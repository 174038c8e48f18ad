/*
 * Maps the active connection to a short label and reads operator and SIM details from
 * TelephonyManager. Every method catches failures and returns a fixed fallback, so a missing
 * permission or service never raises an exception. getConnectionType uses NetworkInfo below API 23
 * and NetworkCapabilities from API 23 on. Both paths hand cellular connections to
 * getCellularGeneration.
 */
package com.callevex.play.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import org.json.JSONObject;

/**
 * Connection and mobile-operator facts for the device fingerprint (DeviceInfoCollector).
 */
public class NetworkUtils {

    /**
     * "wifi", "ethernet", "2g", "3g", "4g", "5g", "cellular" (generation unknown), "none" or
     * "unknown".
     */
    public static String getConnectionType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetwork exists only from API 23, so older systems use the NetworkInfo
            // connection types instead.
            if (Build.VERSION.SDK_INT < 23) {
                NetworkInfo info = cm.getActiveNetworkInfo();
                // Any type other than Wi-Fi or Ethernet, including mobile, VPN or Bluetooth, goes
                // to getCellularGeneration on this path.
                return info == null ? "none" : info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi"
                        : info.getType() == ConnectivityManager.TYPE_ETHERNET ? "ethernet" : getCellularGeneration(context);
            }
            Network network = cm.getActiveNetwork();
            NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
            // No active network, or capabilities that disappeared between the two calls, both
            // count as "none".
            if (caps == null) {
                return "none";
            }
            // The checks run in this order, so a network with several transports reports the first
            // match: Wi-Fi, then Ethernet, then cellular.
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return "wifi";
            }
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                return "ethernet";
            }
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return getCellularGeneration(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for other transports and after any exception, for example a null
        // ConnectivityManager.
        return "unknown";
    }

    /**
     * The mobile generation; reading it needs READ_PHONE_STATE on newer systems, so without it the
     * answer is "cellular".
     */
    public static String getCellularGeneration(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDataNetworkType exists from API 24; before that getNetworkType returns the same
            // NETWORK_TYPE_ constants.
            int type = Build.VERSION.SDK_INT >= 24 ? tm.getDataNetworkType() : tm.getNetworkType();
            switch (type) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    return "2g";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    return "3g";
                case TelephonyManager.NETWORK_TYPE_LTE:
                // IWLAN, which carries mobile service over Wi-Fi, is grouped with LTE here.
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    return "4g";
                case TelephonyManager.NETWORK_TYPE_NR:
                    return "5g";
                // NETWORK_TYPE_UNKNOWN and any constant not listed above land here.
                default:
                    return "cellular";
            }
        } catch (Exception e) {
            // A SecurityException from a missing permission, or a null TelephonyManager, ends
            // here.
            return "cellular";
        }
    }

    /**
     * The name of the registered mobile network operator, or "".
     */
    public static String getCarrier(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm.getNetworkOperatorName();
            // Null is mapped to "" so callers can put the value straight into text or JSON.
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * MCC+MNC of the registered network (e.g. "46001"), or "".
     */
    public static String getMccMnc(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The string is the 3-digit MCC followed by a 2- or 3-digit MNC, so "46001" splits
            // into 460 and 01.
            String operator = tm.getNetworkOperator();
            return operator == null ? "" : operator;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Adds the SIM side: "simop" (SIM operator MCC+MNC), "simso" (SIM country code), "simst" (SIM
     * state) and "roam" (1 while roaming).
     */
    public static void putNetworkInfo(Context context, JSONObject json) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Appending "" turns a null result into the text "null" instead of dropping the key,
            // because JSONObject.put with a null value removes the mapping.
            json.put("simop", tm.getSimOperator() + "");
            json.put("simso", tm.getSimCountryIso() + "");
            // simst holds the raw SIM_STATE_ integer from TelephonyManager, not a label.
            json.put("simst", tm.getSimState());
            // The boolean is stored as the number 1 or 0.
            json.put("roam", tm.isNetworkRoaming() ? 1 : 0);
        } catch (Exception e) {
            // A failure partway through keeps the keys already added to json; the keys after it
            // are missing.
            e.printStackTrace();
        }
    }
}
