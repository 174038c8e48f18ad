/*
 * Callback that receives PlaySdkUserInfoData on success, or an error code and message.
 */
package com.callevex.play.sdk.listener;

import com.callevex.play.sdk.entity.PlaySdkUserInfoData;

public interface PlayUserInfoListener extends PlayListener {
    void onSuccess(PlaySdkUserInfoData data);
    void onError(int code, String msg);
}
