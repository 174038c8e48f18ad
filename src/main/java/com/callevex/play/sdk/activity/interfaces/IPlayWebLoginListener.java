package com.callevex.play.sdk.activity.interfaces;

import android.os.Message;
import android.webkit.WebView;

/**
 * js网页回调接口
 */
public interface IPlayWebLoginListener {
    /**
     * web导航
     */
    void onNavigate(String url);

    /**
     * web页面弹窗跳转
     */
    boolean onCreateWindow(WebView view, boolean toDialog, boolean isUserGesture, Message resultMsg);

    /**
     * web页面加载完成
     */
    void onPageLoaded(WebView webView);

    /**
     * 页面地址变化
     */
    void onUrlChanged(String url);

}
