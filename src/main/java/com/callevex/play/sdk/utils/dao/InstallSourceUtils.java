/*
 * Lists the packages visible to this app together with the installer of each. It uses the API 30
 * install-source call where available and the older installer query below that.
 * refreshInstalledPackages runs both the scan and the store on the executor from
 * NetworkSpeedMonitor, off the calling thread. The stored list lives in PackageListDao, and
 * getInstallSources only reads back what was last saved there.
 */
package com.callevex.play.sdk.utils.dao;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.callevex.play.sdk.manager.ExceptionSafeRunnable;
import com.callevex.play.sdk.manager.NetworkSpeedMonitor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The packages installed beside the host and the store each came from. The list is kept in
 * cache_package_list_upload (PackageListDao).
 */
public class InstallSourceUtils {

    /**
     * The other packages this app can see, package name → installer package ("" when unknown).
     * Empty when the device shows none (no package visibility).
     */
    public static Map<String, String> loadInstalledPackages(Context context) {
        Map<String, String> packages = new HashMap<>();
        if (context == null) {
            return packages;
        }
        // Flags 0 asks for no extra package details, since the loop needs only package names.
        List<PackageInfo> installed = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : installed) {
            if (!info.packageName.equals(context.getPackageName())) {
                packages.put(info.packageName, getInstallSource(context, info.packageName));
            }
        }
        return packages;
    }

    /**
     * Replaces the stored package list (written later on the executor).
     */
    public static void saveInstalledPackages(Context context, Map<String, String> packages) {
        PackageListDao.savePackageList(packages);
    }

    /**
     * Reads the installed packages again and stores them, on the executor.
     */
    public static void refreshInstalledPackages(final Context context) {
        NetworkSpeedMonitor.NetworkSpeedMonitorHolder.getInstance().getExecutor().execute(new ExceptionSafeRunnable() {
            @Override
            public void doWork() {
                // Loading happens inside the task as well, so the whole package scan runs on the
                // executor, not on the caller's thread.
                saveInstalledPackages(context, loadInstalledPackages(context));
            }
        });
    }

    /**
     * The package that installed packageName (e.g. com.android.vending), or "" when it is unknown
     * or not installed.
     */
    public static String getInstallSource(Context context, String packageName) {
        if (context == null || packageName == null || packageName.isEmpty()) {
            return "";
        }
        String installer = null;
        try {
            PackageManager pm = context.getPackageManager();
            if (Build.VERSION.SDK_INT >= 30) {
                // For a package that is not installed, getInstallSourceInfo throws
                // NameNotFoundException and the older getInstallerPackageName throws
                // IllegalArgumentException; the catch turns both into "".
                installer = pm.getInstallSourceInfo(packageName).getInstallingPackageName();
            } else {
                installer = pm.getInstallerPackageName(packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return installer == null ? "" : installer;
    }

    /**
     * The stored package list.
     */
    public static List<String> getInstallSources() {
        return PackageListDao.getPackageList();
    }
}
