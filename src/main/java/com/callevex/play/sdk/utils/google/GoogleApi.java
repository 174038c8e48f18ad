package com.callevex.play.sdk.utils.google;

/**
 * createToken's time is a delay in milliseconds, slept before loadToken runs.
 */
public interface GoogleApi {

    void onStateChanged(int state);

    void loadToken();

    void startLoad();

    void createToken(long time);

    void sendMessage(boolean isSuccess, String msg);
}
