/*
 * Callback that reports success, an error code with a message, or a dialog code.
 */
package com.callevex.play.sdk.listener;

public interface PlayGoogleServiceCallback extends PlayListener {

    void onSuccess();

    void onError(int code, String msg);

    void onShowGoogleDialog(int code);
}
