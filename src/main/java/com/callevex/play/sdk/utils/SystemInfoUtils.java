/*
 * Collects device, locale, memory, network-address and install facts, and most methods turn a
 * failure into 0 or "" instead of an exception. Two values must stay stable. The session id is
 * generated when the class loads, and the first launch time is stored once through SpUtils and
 * read back afterwards.
 */
package com.callevex.play.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import com.callevex.play.sdk.manager.ContextManager;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Device and system facts for the device fingerprint (DeviceInfoCollector). The no-argument
 * methods read the application context from ContextManager.
 */
public class SystemInfoUtils {

    /**
     * getFirstLaunchTime stores its value under this key in the SpUtils file; renaming the key
     * makes the next run record a new time.
     */
    public static final String FIRST_LAUNCH_TIME_KEY = "play_sdk_first_launch_time";

    /**
     * One id per process, so the requests of one app run share it.
     */
    public static final String SESSION_ID = UUID.randomUUID().toString();

    /**
     * When the host app was first installed (ms), or 0 when unknown.
     */
    public static long getFirstInstallTime() {
        try {
            Context context = ContextManager.Holder.get().getContext();
            // firstInstallTime is kept through app updates and changes only when the app is
            // installed again.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Offset of the default time zone from UTC now, in minutes (e.g. 480 for UTC+8).
     */
    public static int getZoneOffset() {
        // getOffset at the current instant includes daylight saving; UTC-5 gives -18000000 ms,
        // which is -300 minutes.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
    }

    public static String getSessionId() {
        return SESSION_ID;
    }

    /**
     * When the SDK first ran in this install (ms); the first call stores it.
     */
    public static long getFirstLaunchTime() {
        long time = SpUtils.getLong(FIRST_LAUNCH_TIME_KEY);
        // 0 is both the stored default and "not recorded yet". Without a context the read gives 0
        // and the write fails, so every call then returns a fresh current time.
        if (time <= 0) {
            time = System.currentTimeMillis();
            SpUtils.putLong(FIRST_LAUNCH_TIME_KEY, time);
        }
        return time;
    }

    /**
     * True when an su binary is present or the system was built with test keys.
     */
    public static boolean isRooted() {
        String tags = Build.TAGS;
        // test-keys in Build.TAGS marks a system build signed with test keys rather than release
        // keys.
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su",
                "/system/bin/.ext/su", "/system/sd/xbin/su", "/data/local/su", "/data/local/bin/su",
                "/data/local/xbin/su", "/su/bin/su", "/system/app/Superuser.apk"};
        // Any one existing path is enough; the file is only checked for existence and never run.
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The host app's version name, or "" when unknown.
     */
    public static String getAppVersion(Context context) {
        // Returns "" when the version name is unset or the lookup fails.
        return PackageUtils.getVersionName(context, context.getPackageName());
    }

    /**
     * The first IPv4 address of an interface that is up and not loopback, or "".
     */
    public static String getLocalIp() {
        try {
            // Interfaces are checked in the order the system lists them, so when several are up,
            // the first with an IPv4 address wins.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // IPv6 addresses are skipped.
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // getNetworkInterfaces can return null, and Collections.list then throws; that case
            // ends here and the method returns "".
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Available RAM in bytes, or 0 when unknown.
     */
    public static long getFreeMemory() {
        ActivityManager.MemoryInfo info = readMemoryInfo(ContextManager.Holder.get().getContext());
        // Uses ContextManager's context; without one, readMemoryInfo catches the failure and this
        // returns 0.
        return info == null ? 0L : info.availMem;
    }

    /**
     * Wall-clock time of the last boot (ms).
     */
    public static long getBootTime() {
        // elapsedRealtime counts milliseconds since boot, including deep sleep, so subtracting it
        // from the current time gives the boot moment; changing the wall clock shifts the result.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    /**
     * Total RAM in bytes, or 0 when unknown.
     */
    public static long getTotalRam(Context context) {
        ActivityManager.MemoryInfo info = readMemoryInfo(context);
        return info == null ? 0L : info.totalMem;
    }

    /**
     * Shared by getFreeMemory and getTotalRam; returns null for a null context or a missing
     * service, so both then answer 0.
     */
    public static ActivityManager.MemoryInfo readMemoryInfo(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The default locale: "lang" (language code), "langname" (language name in English) and
     * "lcountry" (country code).
     */
    public static Map<String, Object> getLanguageInfo() {
        Locale locale = Locale.getDefault();
        Map<String, Object> info = new HashMap<>();
        info.put("lang", locale.getLanguage());
        // The language name is always given in English, so a German locale gives "German" rather
        // than "Deutsch".
        info.put("langname", locale.getDisplayLanguage(Locale.ENGLISH));
        // The country code can be "" when the locale names only a language.
        info.put("lcountry", locale.getCountry());
        return info;
    }
}
