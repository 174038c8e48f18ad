package com.callevex.app.sdk.listener;

/**
 * On success, reports whether an update is offered, whether it is forced, and the init message.
 */
public interface PlayInitListener {
    void onSuccess(boolean isUpdate, boolean isForce, String msg);
    void onError(int code, String msg);
}
