/*
 * IP-check overlay operations that OkSdkView implements and drives.
 */
package com.callevex.play.sdk.sdkview;

public interface WallViewCallback {

    void showIpError();

    void setIpLoading(boolean loading);

    void requestOtherWall();

    void hideIpRoot();

}
