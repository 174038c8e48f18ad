/*
 * Configures the TikTok Open SDK with a client key and starts an authorization request for the
 * basic user-info scope. authorize builds one AuthRequest and scans the installed apps that the
 * SDK reports for one that can accept it. If one qualifies, an explicit intent goes to that app's
 * authorize activity; otherwise the SDK's web authorization activity opens. Both paths put the
 * request, the client key and the caller package into the same kind of extras bundle.
 */
package com.callevex.play.sdk.manager;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.open.tiktok.AppEntry;
import com.bytedance.sdk.open.tiktok.AuthRequest;
import com.bytedance.sdk.open.tiktok.AuthorizeHelper;
import com.bytedance.sdk.open.tiktok.TikTokOpenApi;
import com.bytedance.sdk.open.tiktok.TikTokOpenApiFactory;
import com.bytedance.sdk.open.tiktok.TikTokOpenConfig;
import com.bytedance.sdk.open.tiktok.ui.TikTokWebAuthorizeActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

public class TikTokAuthorizer {
    /**
     * A null or empty key skips initialization entirely. The second check reads the key back from
     * the built config before calling init.
     */
    public static void configure(String clientKey) {
        if (!TextUtils.isEmpty(clientKey)) {
            TikTokOpenConfig config = new TikTokOpenConfig(clientKey);
            if (!TextUtils.isEmpty(config.clientKey)) {
                TikTokOpenApiFactory.init(config);
            }
        }
    }

    public static boolean authorize(Activity activity) {
        TikTokOpenApi apiManager = TikTokOpenApiFactory.create(activity);
        AuthRequest auth = new AuthRequest();
        auth.scope = "user.info.basic";
        auth.state = UUID.randomUUID().toString();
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
            Context context = entry.context;
            boolean isAwemeApiSupport;
            // An app qualifies here only if its authorize activity resolves and is exported and
            // its metadata reports an SDK version of at least 1. For example, an app with no such
            // metadata keeps versionCode -1 and fails.
            if (context != null && !TextUtils.isEmpty(awemePackageName)) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(awemePackageName, awemePackageName + ".openauthorize.AwemeAuthorizedActivity"));
                ActivityInfo activityInfo = intent.resolveActivityInfo(context.getPackageManager(), 0x10000);
                int versionCode = -1;
                if (!TextUtils.isEmpty(awemePackageName)) {
                    try {
                        ComponentName componentName = new ComponentName(awemePackageName, awemePackageName + ".openauthorize.AwemeAuthorizedActivity");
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
                // This is the second gate: the app must declare an activity whose name matches the
                // entry activity name, compared without regard to case.
                boolean isActivityValid = false;
                if (!TextUtils.isEmpty(targetPackageName) && !TextUtils.isEmpty(awemeEntryActivityName) && context != null) {
                    ArrayList<String> packageActivities = AppEntry.getActivityNames(context, targetPackageName);
                    if (packageActivities != null && packageActivities.size() > 0) {
                        Iterator<String> iterator = packageActivities.iterator();

                        while (iterator.hasNext()) {
                            String activityName = iterator.next();
                            if (awemeEntryActivityName.equalsIgnoreCase(activityName)) {
                                isActivityValid = true;
                                break;
                            }
                        }
                    }
                }

                // The first entry that passes both checks wins, and the apps after it are never
                // examined.
                if (isActivityValid) {
                    awemeInfo = entry;
                    break;
                }
            }
        }

        if (awemeInfo != null) {
            AuthorizeHelper entryAwemeApi = apiManager.authorizeHelper;
            String packageName = awemeInfo.getPackageName();
            // Without a package name or a launching activity the request cannot be sent, so the
            // method returns false before it builds anything.
            if (TextUtils.isEmpty(packageName) || entryAwemeApi.activity == null) {
                return false;
            }
            Bundle bundle = new Bundle();
            auth.toBundle(bundle);
            // These extras tell the target app which client key and which calling package the
            // request comes from.
            bundle.putString("_bytedance_params_client_key", entryAwemeApi.clientKey);
            bundle.putString("_bytedance_params_type_caller_package", entryAwemeApi.activity.getPackageName());
            if (TextUtils.isEmpty(auth.callerLocalEntry)) {
                bundle.putString("_bytedance_params_from_entry", entryAwemeApi.activity.getPackageName() + ".tiktokapi.TikTokEntryActivity");
            }

            // These extras identify the calling SDK's name and version to the target app.
            bundle.putString("_aweme_params_caller_open_sdk_name", "opensdk-oversea-external");
            bundle.putString("_aweme_params_caller_open_sdk_version", "0.2.1.0");
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, packageName + ".openauthorize.AwemeAuthorizedActivity"));
            intent.putExtras(bundle);

            // Any exception from the launch makes the method return false instead of propagating.
            try {
                entryAwemeApi.activity.startActivityForResult(intent, 100);
            } catch (Exception e) {
                return false;
            }
        } else {
            // This is the fallback when no installed app qualifies. The SDK's own web activity is
            // started without requesting a result.
            AuthorizeHelper webApi = apiManager.authorizeHelper;
            if (webApi.activity == null) {
                return false;
            }
            Bundle bundle = new Bundle();
            auth.toBundle(bundle);
            bundle.putString("_bytedance_params_client_key", webApi.clientKey);
            bundle.putString("_bytedance_params_type_caller_package", webApi.activity.getPackageName());
            Intent intent = new Intent(webApi.activity, TikTokWebAuthorizeActivity.class);
            intent.putExtras(bundle);

            try {
                webApi.activity.startActivity(intent);
            } catch (Exception e) {
                return false;
            }
        }

        // True means only that a launch call returned without throwing, not that authorization
        // succeeded.
        return true;
    }

}
