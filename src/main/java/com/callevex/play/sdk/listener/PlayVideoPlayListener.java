/*
 * Callback for Tapjoy placements that reports a load notice, an error with text, or completion.
 */
package com.callevex.play.sdk.listener;

import com.tapjoy.TJPlacement;

public interface PlayVideoPlayListener extends PlayListener {

    void onLoadIn();

    void onVideoError(TJPlacement placement, String error);

    void onVideoComplete(TJPlacement placement);
}
