/*
 * Static accessors over the init data stored by SharedPrefsHelper and over the host application's
 * manifest. Each init-data getter reloads the stored PlayInitData and, when it or its pubApp
 * section is null, returns a fixed default (a colour, null, an empty string or false) rather than
 * throwing. Feature flags are derived from whether credentials or state values are present. The
 * manifest getters read the icon and label through PlaySDk's context and throw
 * NullPointerException when the app declares neither, so the host app must set android:icon and
 * android:label. No state is held between calls.
 */
package api;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.entity.PlayInitData;
import com.callevex.play.sdk.manager.SdkManager;
import com.callevex.play.sdk.manager.SharedPrefsHelper;

/**
 * Reads app settings from the stored init data and the application manifest.
 */
public abstract class PlayAppConfig {
    /**
     * The default "#FFF4F2" is kept unless a non-empty sdkColor is stored, so an empty string
     * stored for sdkColor still yields the default.
     */
    public static String getBrandColor() {
        String sdkColor = "#FFF4F2";
        PlayInitData initData = SharedPrefsHelper.getInitData();
        if (initData != null && initData.pubApp!=null) {
            if (!TextUtils.isEmpty(initData.pubApp.sdkColor)) {
                sdkColor = initData.pubApp.sdkColor;
            }
        }
        return sdkColor;
    }

    public static String getInitUrl() {
        // The path is appended directly after the base URL with no separator, so the join depends
        // on how the base URL ends.
        return StringUtils.appendSdkValue(new StringBuilder(), "init/v1");
    }

    public static String getAdjoeKey() {
        PlayInitData initData = SharedPrefsHelper.getInitData();
        if (initData == null) return null;
        if (initData.pubApp == null) return null;
        return initData.pubApp.adjoeKey;
    }

    public static boolean isFbEnabled() {
        // Debug logging forces true before any stored data is consulted.
        if (SdkManager.getInstance().logDebug) return true;
        PlayInitData initData = SharedPrefsHelper.getInitData();
        if (initData == null) return false;
        if (initData.pubApp == null) return false;
        // Only the exact string "1" turns the flag on; values such as "true", "0" or null give
        // false.
        if (TextUtils.equals("1", initData.pubApp.fbState)) return true;
        return false;
    }

    public static boolean isTelegramEnabled() {
        PlayInitData initData = SharedPrefsHelper.getInitData();
        if (initData == null) return false;
        if (initData.pubApp == null) return false;
        // Telegram counts as enabled whenever any non-empty token is stored.
        return !TextUtils.isEmpty(initData.pubApp.telegramToken);
    }

    public static boolean isTiktokEnabled() {
        PlayInitData initData = SharedPrefsHelper.getInitData();
        if (initData == null) return false;
        if (initData.pubApp == null) return false;
        // Both the client id and the secret must be non-empty; either one alone gives false.
        return !TextUtils.isEmpty(initData.pubApp
                .tiktokClientId) && !TextUtils.isEmpty(initData
                .pubApp.tiktokClientSecret);
    }

    public static boolean isTwitterEnabled() {
        PlayInitData initData = SharedPrefsHelper.getInitData();
        if (initData == null) return false;
        if (initData.pubApp == null) return false;
        return !TextUtils.isEmpty(initData.pubApp.twitterClientId);
    }

    public static String getOksAdId() {
        PlayInitData initData = SharedPrefsHelper.getInitData();
        if (initData != null) {
            // An empty id is treated like an absent one, so callers get null and never an empty
            // string.
            if (initData.pubApp != null && !TextUtils.isEmpty(initData.pubApp.oksAdId))
                return initData.pubApp.oksAdId;
        }
        return null;
    }

    public static String getGsAdId() {
        PlayInitData initData = SharedPrefsHelper.getInitData();
        if (initData != null) {
            if (initData.pubApp != null && !TextUtils.isEmpty(initData.pubApp.okGsAdid))
                return initData.pubApp.okGsAdid;
        }
        return null;
    }

    public static String getGoogleAuthClientId() {
        PlayInitData initData = SharedPrefsHelper.getInitData();
        if (initData != null) {
            // Unlike the ad-id getters, the stored value is returned even when null or empty; an
            // empty string comes back only when the data or pubApp is missing.
            if (initData.pubApp != null)
                return initData.pubApp.googleAuthClientId;
        }
        return "";
    }

    public static final int getNotificationIcon() {
        ApplicationInfo ai = null;
        // A failed ApplicationInfo lookup is only logged, leaving ai null so the code falls back
        // to the app icon.
        try {
            PackageManager packageManager = PlaySDk.getInstance().loadContext().getPackageManager();
            if (packageManager != null) {
                ai = packageManager.getApplicationInfo(PlaySDk.getInstance().loadContext().getPackageName(), PackageManager.GET_META_DATA);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int code = 0;
        if (ai != null && ai.metaData != null) {
            // Reads the Firebase messaging default notification icon from the manifest meta-data;
            // 0 means it is not declared.
            code = ai.metaData.getInt("com.google.firebase.messaging.default_notification_icon", 0);
        }
        // This fallback can throw when the app has no icon either.
        if (code == 0)
            code = getAppIcon();
        return code;
    }

    public static final int getAppIcon() {
        int code = PlaySDk.getInstance().loadContext().getApplicationInfo().icon;
        // A resource id of 0 means android:icon is absent, reported as a NullPointerException.
        if (code == 0)
            throw new NullPointerException("<application  android:icon  not set");
        return code;
    }

    public static final String getAppLabel() {
        String label = null;
        try {
            // Any exception is logged and leaves label null, which the empty check below turns
            // into a NullPointerException.
            label = PlaySDk.getInstance().loadContext().getApplicationInfo().
                    loadLabel(PlaySDk.getInstance().loadContext().
                            getPackageManager()).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(label)) {
            throw new NullPointerException("<application  android:label--  not set");
        }
        return label;
    }
}
