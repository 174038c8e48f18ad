package com.callevex.app.sdk.listener;

/**
 * On success, reports whether a login exists, whether it registered, and the uid.
 */
public interface PlayInitListener {
    void onSuccess(boolean hasLogin, boolean register, String uid);
    void onError(int code, String msg);
}
