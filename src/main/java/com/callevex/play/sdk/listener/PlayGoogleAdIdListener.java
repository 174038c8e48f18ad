/*
 * Callback that receives an ad ID string when the lookup succeeds.
 */
package com.callevex.play.sdk.listener;

public interface PlayGoogleAdIdListener extends PlayListener {
    void onSuccess(String adId);
}
