// Stand-in for the TikTok open SDK (not served): keeps the configured client key and hands out
// the API object for an activity.
package com.bytedance.sdk.open.tiktok;

import android.app.Activity;

public class TikTokOpenApiFactory {

    private static TikTokOpenConfig config;

    public static void init(TikTokOpenConfig openConfig) {
        config = openConfig;
    }

    public static TikTokOpenApi create(Activity activity) {
        return new TikTokOpenApi(activity, config == null ? null : config.clientKey);
    }
}
