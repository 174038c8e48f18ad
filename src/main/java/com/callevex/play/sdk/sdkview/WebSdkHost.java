/*
 * Script and lifecycle calls for a WebView holder; SdkView implements them, and WallFragment calls
 * onStart, onRestart and onDestroy.
 */
package com.callevex.play.sdk.sdkview;

/**
 * 用于不同的webView资源加载管理
 * 1.进行页面的管理
 * 2.资源释放的管理
 */
public interface WebSdkHost {

    /**
     * 在webView上执行脚本
     */
    void runScript(String script);

    /**
     * 资源销毁
     */
    void onDestroy();

    /**
     * 开始使用
     */
    void onStart();

    /**
     * 返回加载的URL
     */
    String getLoadUrl();

    void onRestart();

    void onPause();
}
