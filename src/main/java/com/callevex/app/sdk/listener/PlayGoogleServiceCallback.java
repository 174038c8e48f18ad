/*
 * Callback with three outcomes: a dialog result code, success, or an error code and message.
 */
package com.callevex.app.sdk.listener;

public interface PlayGoogleServiceCallback
{
    void onShowGoogleDialog(int resultCode);


    void onSuccess();

    void onError(int code, String msg);
}
