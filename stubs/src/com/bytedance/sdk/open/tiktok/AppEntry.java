// Stand-in for the TikTok open SDK (not served): an installed TikTok app that can authorize. The
// stand-in lists no such app (TikTokOpenApi.installedEntries is empty).
package com.bytedance.sdk.open.tiktok;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;

public class AppEntry {

    public Context context;
    public String packageName;
    public String remoteRequestEntry;
    public String entryActivityName;

    public String getPackageName() {
        return packageName;
    }

    public String getRemoteRequestEntry() {
        return remoteRequestEntry;
    }

    public String getEntryActivityName() {
        return entryActivityName;
    }

    /**
     * The class names of the activities that the package declares, or null when it is not
     * installed.
     */
    public static ArrayList<String> getActivityNames(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            ArrayList<String> names = new ArrayList<>();
            if (info.activities != null) {
                for (ActivityInfo activity : info.activities) {
                    names.add(activity.name);
                }
            }
            return names;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
