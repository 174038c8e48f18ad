package com.callevex.play.sdk.listener;

public interface PlayInitListener extends PlayListener {

    void onSuccess(boolean isLogin, boolean isBindGoogle, String googleId);

    void onError(int code, String msg);
}
