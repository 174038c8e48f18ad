package com.callevex.play.sdk.activity.interfaces;

import android.os.Message;
import android.webkit.WebView;

/**
 * js网页回调接口
 */
public interface IPlayWebLoginListener {
    /**
     * 网页传回Telegram用户数据
     */
    void onTelegramUserData(String data);

    /**
     * web页面弹窗跳转
     */
    boolean onCreateWindow(WebView view, boolean toDialog, boolean isUserGesture, Message resultMsg);

    /**
     * web页面弹窗关闭
     */
    void onCloseWindow(WebView window);

    /**
     * 页面地址变化
     */
    void onUrlChanged(String url);

}
