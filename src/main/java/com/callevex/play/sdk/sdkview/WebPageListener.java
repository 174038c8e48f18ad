/*
 * WebView progress, start and finish callbacks; SdkView uses them to drive its progress bar.
 */
package com.callevex.play.sdk.sdkview;

import android.webkit.WebView;

public interface WebPageListener {
    /**
     * webView进度条的改变
     */
    void onProgressChanged(WebView view, int newProgress);

    /**
     * webView页面结束加载
     */
    void onPageFinished(WebView view, String url);

    /**
     * webView页面开始加载
     */
    void onPageStarted(WebView view, String url);


}
