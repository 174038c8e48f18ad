package com.callevex.play.sdk.manager;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.bumptech.glide.d_2;
import com.bytedance.sdk.open.tiktok.ui.TikTokWebAuthorizeActivity;
import com.google.android.gms.internal.measurement.k3_2;

import java.util.ArrayList;
import java.util.Iterator;

import authapi.AuthApi;
import authconfig.AuthConfig;
import authentry.AppEntry;
import authrequest.AuthRequest;
import kotlinx.coroutines.v_2;

public class TikTokAuthorizer {
    public static void configure(String clientKey) {
        if (!TextUtils.isEmpty(clientKey)) {
            AuthConfig config = new AuthConfig(clientKey);
            if (!TextUtils.isEmpty(config.clientKey)) {
                d_2.a_4 = config;
            }
        }
    }

    public static boolean authorize(Activity activity) {
        AuthApi apiManager = d_2.b(activity);
        AuthRequest auth = new AuthRequest();
        auth.scope = "user.info.basic";
        auth.state = "yituyishu1";
        auth.callerLocalEntry = "com.callevex.play.sdk.activity.TikTokEntryActivity";
        AppEntry[] installedClientAwemeEntries = (AppEntry[]) apiManager.installedEntries;
        int length = installedClientAwemeEntries.length;

        // Pick the first installed app whose authorize activity is exported, supports the SDK
        // and declares the expected entry activity.
        AppEntry awemeInfo = null;
        for (int i = 0; i < length; i++) {
            AppEntry entry = installedClientAwemeEntries[i];
            String awemePackageName = entry.getPackageName();
            entry.getRemoteRequestEntry();
            Context context = (Context) entry.context;
            boolean isAwemeApiSupport;
            if (context != null && !TextUtils.isEmpty(awemePackageName)) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(awemePackageName, v_2.a(awemePackageName, "openauthorize.AwemeAuthorizedActivity")));
                ActivityInfo activityInfo = intent.resolveActivityInfo(context.getPackageManager(), 0x10000);
                int versionCode = -1;
                if (!TextUtils.isEmpty(awemePackageName)) {
                    try {
                        ComponentName componentName = new ComponentName(awemePackageName, v_2.a(awemePackageName, "openauthorize.AwemeAuthorizedActivity"));
                        ActivityInfo info = context.getPackageManager().getActivityInfo(componentName, PackageManager.GET_META_DATA);
                        if (info != null && info.metaData != null) {
                            versionCode = info.metaData.getInt("BD_PLATFORM_SDK_VERSION", -1);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                isAwemeApiSupport = activityInfo != null && activityInfo.exported && versionCode >= 1;
            } else {
                isAwemeApiSupport = false;
            }

            if (isAwemeApiSupport) {
                String targetPackageName = entry.getPackageName();
                String awemeEntryActivityName = entry.getEntryActivityName();
                boolean isActivityValid = false;
                if (!TextUtils.isEmpty(targetPackageName) && !TextUtils.isEmpty(awemeEntryActivityName) && context != null) {
                    ArrayList packageActivities = d_2.h(context, targetPackageName);
                    if (packageActivities != null && packageActivities.size() > 0) {
                        Iterator iterator = packageActivities.iterator();

                        while (iterator.hasNext()) {
                            String str = (String) iterator.next();
                            if (awemeEntryActivityName.equalsIgnoreCase(str)) {
                                isActivityValid = true;
                                break;
                            }
                        }
                    }
                }

                if (isActivityValid) {
                    awemeInfo = entry;
                    break;
                }
            }
        }

        if (awemeInfo != null) {
            k3_2 entryAwemeApi = (k3_2) apiManager.authorizeHelper;
            String packageName = awemeInfo.getPackageName();
            if (TextUtils.isEmpty(packageName) || entryAwemeApi.b == null) {
                return false;
            }
            Bundle bundle = new Bundle();
            auth.toBundle(bundle);
            bundle.putString("_bytedance_params_client_key", (String) entryAwemeApi.c);
            bundle.putString("_bytedance_params_type_caller_package", ((Activity) entryAwemeApi.b).getPackageName());
            if (TextUtils.isEmpty(auth.callerLocalEntry)) {
                bundle.putString("_bytedance_params_from_entry", v_2.a(((Activity) entryAwemeApi.b).getPackageName(), "tiktokapi.TikTokEntryActivity"));
            }

            bundle.putString("_aweme_params_caller_open_sdk_name", "opensdk-oversea-external");
            bundle.putString("_aweme_params_caller_open_sdk_version", "0.2.1.0");
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, v_2.a(packageName, "openauthorize.AwemeAuthorizedActivity")));
            intent.putExtras(bundle);

            try {
                ((Activity) entryAwemeApi.b).startActivityForResult(intent, 100);
            } catch (Exception e) {
                return false;
            }
        } else {
            k3_2 webApi = (k3_2) apiManager.authorizeHelper;
            if (webApi.b == null) {
                return false;
            }
            Bundle bundle = new Bundle();
            auth.toBundle(bundle);
            bundle.putString("_bytedance_params_client_key", (String) webApi.c);
            bundle.putString("_bytedance_params_type_caller_package", ((Activity) webApi.b).getPackageName());
            Intent intent = new Intent((Activity) webApi.b, TikTokWebAuthorizeActivity.class);
            intent.putExtras(bundle);

            try {
                ((Activity) webApi.b).startActivity(intent);
            } catch (Exception e) {
                return false;
            }
        }

        return true;
    }

}
