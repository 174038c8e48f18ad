// Stand-in for the TikTok open SDK (not served): a response that comes back to the app.
package com.bytedance.sdk.open.tiktok;

public abstract class BaseResponse {

    /**
     * The kind of response; 2 is an authorization.
     */
    public abstract int getType();
}
