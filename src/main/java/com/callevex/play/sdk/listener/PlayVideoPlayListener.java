package com.callevex.play.sdk.listener;

import com.tapjoy.TJPlacement;

public interface PlayVideoPlayListener extends PlayListener {

    void onLoadIn();

    void onVideoError(TJPlacement p, String error);

    void onVideoComplete(TJPlacement p);
}
