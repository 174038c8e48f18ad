// Stand-in for the TikTok open SDK (not served): the answer to an authorization request.
package com.bytedance.sdk.open.tiktok;

import android.os.Bundle;

public class AuthResponse extends BaseResponse {

    public static final int TYPE_AUTH = 2;

    public static final String KEY_TYPE = "_bytedance_params_type";
    public static final String KEY_ERROR_CODE = "_bytedance_params_error_code";
    public static final String KEY_ERROR_MSG = "_bytedance_params_error_msg";
    public static final String KEY_AUTH_CODE = "_bytedance_params_authcode";

    /**
     * 0 on success.
     */
    public int errorCode;
    public String errorMsg;
    public String authCode;

    @Override
    public int getType() {
        return TYPE_AUTH;
    }

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, TYPE_AUTH);
        bundle.putInt(KEY_ERROR_CODE, errorCode);
        bundle.putString(KEY_ERROR_MSG, errorMsg);
        bundle.putString(KEY_AUTH_CODE, authCode);
    }

    public static AuthResponse fromBundle(Bundle bundle) {
        AuthResponse response = new AuthResponse();
        response.errorCode = bundle.getInt(KEY_ERROR_CODE);
        response.errorMsg = bundle.getString(KEY_ERROR_MSG);
        response.authCode = bundle.getString(KEY_AUTH_CODE);
        return response;
    }
}
