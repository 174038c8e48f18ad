package com.callevex.play.sdk.activity.interfaces;

import android.view.View;

/**
 * 登录页面接口
 */
public interface IPlayLoginActivity {
    /**
     * 将根部的父view返回，用于显示弹层、提示等
     */
    View getRootView();

    /**
     * 显示提示内容
     */
    void showHint(String msg, int eIconType);

    /**
     * 显示大标题，一行标题
     */
    void showInfo(String title, String messageType);

    /**
     * 打开网页登陆
     */
    void openWebLogin(String url, String channelId, String parentChannelId, String clientId, boolean isSkipFirstHallActivity, String scanId, String action);

    /**
     * Takes the same arguments as openWebLogin in the same order, plus a trailing hint string.
     */
    void openWebLoginWithHint(String url, String channelId, String parentChannelId, String clientId, boolean isSkipFirstHallActivity, String scanId, String action, String hint);
    /**
     * 显示加载页
     */
    void showLoading();

    /**
     * 显示登录提示
     */
    void showNotice(String info);

    /**
     * 隐藏加载页
     */
    void hideLoading();

    /**
     * 标识登录完成了
     */
    void finishLogin();

    /**
     * 弹出登录弹框
     */
    void showLoginDialog();
}
