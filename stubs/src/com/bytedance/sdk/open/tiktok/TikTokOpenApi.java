// Stand-in for the TikTok open SDK (not served). It finds no TikTok app installed, so an
// authorization goes to the web authorize screen, which can't log in here; handleIntent reads the
// auth responses that come back to the caller's entry activity.
package com.bytedance.sdk.open.tiktok;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class TikTokOpenApi {

    /**
     * Installed TikTok apps that can authorize: none in this stand-in.
     */
    public final AppEntry[] installedEntries = new AppEntry[0];

    public final AuthorizeHelper authorizeHelper;

    public TikTokOpenApi(Activity activity, String clientKey) {
        authorizeHelper = new AuthorizeHelper(activity, clientKey);
    }

    /**
     * Passes an auth response carried by the intent to the handler; any other intent goes to
     * onErrorIntent. Returns whether a response was handled.
     */
    public boolean handleIntent(Intent intent, ApiEventHandler handler) {
        if (handler == null) {
            return false;
        }
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || extras.getInt(AuthResponse.KEY_TYPE, 0) != AuthResponse.TYPE_AUTH) {
            handler.onErrorIntent(intent);
            return false;
        }
        handler.onResp(AuthResponse.fromBundle(extras));
        return true;
    }
}
