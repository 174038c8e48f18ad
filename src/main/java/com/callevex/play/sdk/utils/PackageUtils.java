/*
 * Package queries and app-opening helpers built on PackageManager and intents. Query methods
 * return false, 0 or "" when a package cannot be found. The opening methods all go through start,
 * which adds NEW_TASK so that any context works and turns an exception into false. getSource and
 * getProcessName use the SDK's own context.
 */
package com.callevex.play.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.pm.PackageInfoCompat;

import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.utils.dao.InstallSourceUtils;

import java.util.List;

public class PackageUtils {

    /**
     * The package that installed the host app (the "as" field of init/v1), or "" when unknown.
     */
    public static String getSource() {
        Context context = PlaySDk.getInstance().loadContext();
        // Asks about the host's own package, so the answer describes how this app was installed.
        return InstallSourceUtils.getInstallSource(context, context.getPackageName());
    }

    /**
     * Searches the running processes visible to this app for pid. If none matches, it returns the
     * application's default process name, even when pid belongs to another process.
     */
    public static String getProcessName(int pid) {
        Context context = PlaySDk.getInstance().loadContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null manager or a null process list is treated the same as finding no match.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getApplicationInfo().processName;
    }

    public static boolean isInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flags 0 fetches only the basic package record; only whether the call throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static long getVersionCode(Context context, String packageName) {
        try {
            // PackageInfoCompat gives the long version code on every API level; any failure,
            // including a missing package, gives 0.
            return PackageInfoCompat.getLongVersionCode(context.getPackageManager().getPackageInfo(packageName, 0));
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getVersionName(Context context, String packageName) {
        try {
            String name = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            // versionName can be absent from the manifest, so null is mapped to "".
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean openInBrowser(Context context, String url) {
        // Uri.parse accepts any text; a URL that no app can open makes start return false.
        return start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static boolean launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // With no launch intent, because the package is missing or has no launcher activity, this
        // returns false without starting anything.
        return intent != null && start(context, intent);
    }

    /**
     * Opens the app's page in the Play Store, else the given web page.
     */
    public static boolean openInMarket(Context context, String packageName, String url) {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // setPackage limits the intent to the Play Store app; if that app is absent, start fails
        // and the web fallback below runs.
        market.setPackage("com.android.vending");
        if (start(context, market)) {
            return true;
        }
        // Without a fallback url the result is false.
        return !TextUtils.isEmpty(url) && openInBrowser(context, url);
    }

    private static boolean start(Context context, Intent intent) {
        try {
            // NEW_TASK is needed when context is not an activity; any exception from
            // startActivity, such as no matching app, becomes false.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
