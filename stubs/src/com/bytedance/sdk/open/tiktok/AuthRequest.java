// Stand-in for the TikTok open SDK (not served): an authorization request.
package com.bytedance.sdk.open.tiktok;

import android.os.Bundle;

public class AuthRequest {

    public static final String KEY_SCOPE = "_bytedance_params_scope";
    public static final String KEY_STATE = "_bytedance_params_state";
    /**
     * The caller's activity that receives the response (TikTokAuthorizer writes its default entry
     * under the same key).
     */
    public static final String KEY_CALLER_LOCAL_ENTRY = "_bytedance_params_from_entry";

    public String scope;
    public String state;
    public String callerLocalEntry;

    public void toBundle(Bundle bundle) {
        bundle.putString(KEY_SCOPE, scope);
        bundle.putString(KEY_STATE, state);
        bundle.putString(KEY_CALLER_LOCAL_ENTRY, callerLocalEntry);
    }
}
