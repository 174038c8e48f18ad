package com.callevex.play.sdk.utils.google;

/**
 * scheduleTokenLoad's time is a delay in milliseconds, slept before loadToken runs.
 */
public interface GoogleApi {

    void onStateChanged(int state);

    void loadToken();

    void startLoad();

    void scheduleTokenLoad(long time);

    void uploadTokenResult(boolean isSuccess, String msg);
}
