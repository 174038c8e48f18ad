/*
 * Gathers the SDK's shared services behind one interface: network speed readings, device
 * information, a configurable delay, a worker executor, lifecycle calls, and the pluggable
 * callback-data and params providers.
 */
package com.callevex.play.sdk.utils.listener;

import android.content.Context;

import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

/**
 * play_sdk所有方法，集合；
 */
public interface PlaySdkProvider {

    Double getSpeed();

    /**
     * 实时网络速度
     */
    Double loadRealTimeInternetSpeed();

    JSONObject getDeviceInfo(Context context);

    Long getDelay();

    ExecutorService getExecutor();

    void init();

    void release();

    void setCallBackDataProvider(CallBackDataProvider callBackDataProvider);

    void setParamsProvider(ParamsProvider paramsProvider);

    CallBackDataProvider getCallBackDataProvider();

    ParamsProvider getParamsProvider();

    void setDelay(Long delay);
}
