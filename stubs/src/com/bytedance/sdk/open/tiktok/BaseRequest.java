// Stand-in for the TikTok open SDK (not served): a request that TikTok sends to the app.
package com.bytedance.sdk.open.tiktok;

public abstract class BaseRequest {
}
