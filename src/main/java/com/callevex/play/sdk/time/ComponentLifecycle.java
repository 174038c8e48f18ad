package com.callevex.play.sdk.time;

import android.content.Context;
import android.content.Intent;

/**
 * 订单时长行为的自动管理器
 */
public interface ComponentLifecycle {

    /**
     * 组件绑定时调用
     * @param context 上下文参数
     */
    void onAttach(Context context);

    /**
     * 组件解绑时调用
     */
    void onDetach(Context context);

    /**
     * 在组件启动的时候处理逻辑
     * @param context 上下文参数
     */
    void onStart(Context context);

    /**
     * 在组件关闭的时候处理逻辑
     */
    void onStop(Context context);

    /**
     * 根据广播参数开始记录订单的计时数据
     */
    void handleTimeDataIntent(Intent intent,Context context);

    /**
     * 根据广播参数更新订单状态
     */
    void handleOpenAppIntent(Intent intent,Context context);

    /**
     * 循环上报用户的puid，直到成功
     */
    void startUserInfoSync();

    /**
     * 轮询检查用户是否打开了订单里的应用
     */
    void startOpenAppCheck(long currentTimeMillis);

    /**
     * 等待指定状态满足后拉起透明Activity
     * @param context 上下文参数
     * @param showState 显示状态
     */
    void launchEmptyActivity(Context context, String showState);

}
