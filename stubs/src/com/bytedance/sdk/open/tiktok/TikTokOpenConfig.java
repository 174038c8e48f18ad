// Stand-in for the TikTok open SDK (not served): the client key that TikTokAuthorizer configures.
package com.bytedance.sdk.open.tiktok;

public class TikTokOpenConfig {

    public final String clientKey;

    public TikTokOpenConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}
