/*
 * Callback that reports login success, or failure with an error code and message.
 */
package com.callevex.play.sdk.listener;

public interface PlayLoginListener extends PlayListener {

    void onSuccess();

    void onError(int code, String msg);

}
