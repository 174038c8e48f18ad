// Stand-in for the TikTok open SDK (not served): the calling activity and client key that an
// authorization request is sent with.
package com.bytedance.sdk.open.tiktok;

import android.app.Activity;

public class AuthorizeHelper {

    public final Activity activity;
    public final String clientKey;

    public AuthorizeHelper(Activity activity, String clientKey) {
        this.activity = activity;
        this.clientKey = clientKey;
    }
}
