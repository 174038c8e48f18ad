/*
 * Callback that receives two update flags and a message on success, or an error code and message.
 */
package com.callevex.play.sdk.listener;

public interface PlayInitListener extends PlayListener {

    void onSuccess(boolean isUpdate, boolean isForceUpdate, String msg);

    void onError(int code, String msg);
}
