// Stand-in for the TikTok open SDK (not served): TikTok's web authorization can't be reached here,
// so this screen can't log in. It hands the caller's entry activity a failed auth response and
// closes.
package com.bytedance.sdk.open.tiktok.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.open.tiktok.AuthRequest;
import com.bytedance.sdk.open.tiktok.AuthResponse;

public class TikTokWebAuthorizeActivity extends Activity {

    /**
     * The error code of the failed response.
     */
    public static final int ERROR_UNAVAILABLE = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // The caller package is written by TikTokAuthorizer, the entry by AuthRequest.toBundle.
        String callerPackage = extras == null ? null : extras.getString("_bytedance_params_type_caller_package");
        String callerEntry = extras == null ? null : extras.getString(AuthRequest.KEY_CALLER_LOCAL_ENTRY);
        if (!TextUtils.isEmpty(callerPackage) && !TextUtils.isEmpty(callerEntry)) {
            AuthResponse response = new AuthResponse();
            response.errorCode = ERROR_UNAVAILABLE;
            response.errorMsg = "TikTok web authorization is not available";
            Bundle bundle = new Bundle();
            response.toBundle(bundle);
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(callerPackage, callerEntry));
            intent.putExtras(bundle);
            try {
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}
