// Stand-in for the TikTok open SDK (not served): receives what TikTokOpenApi.handleIntent reads.
package com.bytedance.sdk.open.tiktok;

import android.content.Intent;

public interface ApiEventHandler {

    void onReq(BaseRequest req);

    void onResp(BaseResponse resp);

    void onErrorIntent(Intent intent);
}
