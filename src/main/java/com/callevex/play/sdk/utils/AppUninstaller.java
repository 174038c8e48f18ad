/*
 * Builds an ACTION_DELETE request for the given package and starts it from any context. The method
 * returns nothing, so a caller never learns whether the dialog opened or whether the user
 * confirmed.
 */
package com.callevex.play.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens the system uninstall dialog for a package (JS bridge uninstallApp).
 */
public class AppUninstaller {

    /**
     * The user confirms in the system dialog; nothing happens for an empty or unknown package.
     */
    public static void uninstall(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
            // NEW_TASK is needed because the context may be an application context rather than an
            // activity, and starting an activity from one without this flag throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Failures, such as no activity accepting the request, are logged here rather than
            // passed to the caller.
            PlayLog.logError("uninstall " + packageName, e);
        }
    }
}
