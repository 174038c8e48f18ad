/*
 * Checks whether this app holds usage access, opens the settings page that grants it, and finds
 * the last app that came to the foreground from the usage events. handleStatistics is the gate:
 * the other time code and isForeground read usage events only after it answers true.
 */
package com.callevex.play.sdk.time.utils;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import com.callevex.play.sdk.utils.PlayLog;

/**
 * Usage access (PACKAGE_USAGE_STATS): the check, the settings page that grants it, and the
 * foreground check read from the usage events.
 */
public class StatisticsManager {

    /**
     * How far back isForeground looks for the last app that came to the foreground.
     */
    public static final long FOREGROUND_LOOKBACK = 60 * 60 * 1000L;

    /**
     * Whether the user has granted this app usage access.
     */
    public static boolean handleStatistics(Context context) {
        if (context == null) {
            return false;
        }
        try {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode;
            // From Android Q the app-ops check uses unsafeCheckOpNoThrow; earlier versions use
            // checkOpNoThrow with the same arguments.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mode = appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
            } else {
                mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
            }
            // MODE_DEFAULT leaves the decision to the permission itself.
            if (mode == AppOpsManager.MODE_DEFAULT) {
                return context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED;
            }
            // Any mode other than allowed or default, such as ignored or errored, counts as not
            // granted.
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure while checking counts as not granted.
        return false;
    }

    /**
     * Opens the system page where the user grants usage access.
     */
    public static void loadStatistics(Context context) {
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            // A new task flag lets the page start from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            PlayLog.logError("open usage access settings failed", e);
            try {
                // If the usage access page cannot be opened, the general settings page is tried
                // instead; a second failure is only printed.
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Whether this app is the one that came to the foreground last, as the usage events tell.
     * False without usage access.
     */
    public static boolean isForeground(Context context) {
        if (context == null || !handleStatistics(context)) {
            return false;
        }
        long now = System.currentTimeMillis();
        // Only the last hour is searched, so when no app came to the foreground in that time the
        // answer is false.
        String packageName = getForegroundPackage(context, now - FOREGROUND_LOOKBACK, now);
        return TextUtils.equals(packageName, context.getPackageName());
    }

    /**
     * The package of the last app moved to the foreground between begin and end, or null when
     * there is none or the events cannot be read.
     */
    public static String getForegroundPackage(Context context, long begin, long end) {
        String packageName = null;
        try {
            UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            if (usm == null) {
                return null;
            }
            UsageEvents events = usm.queryEvents(begin, end);
            UsageEvents.Event event = new UsageEvents.Event();
            while (events != null && events.hasNextEvent()) {
                events.getNextEvent(event);
                if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    // Each later foreground event overwrites the earlier one, so the last one in
                    // the span wins.
                    packageName = event.getPackageName();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }
}
