/*
 * A FrameLayout that owns one WebView with a thin progress bar and acts as its host and page
 * listener. Subclasses choose what to load in onStart and call loadUrl, which records the URL and
 * loads it with the cache suffix. Progress reports drive the bar: below 95 it animates as a
 * started page, and from 95 on it ends. Detaching from the window destroys the WebView and removes
 * the view from SdkViewManager, so a detached instance cannot load again.
 */
package com.callevex.play.sdk.sdkview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

import api.StringUtils;

import com.callevex.play.sdk.activity.interfaces.IPlayWebLoginListener;
import com.callevex.play.sdk.manager.SdkManager;
import com.callevex.play.sdk.manager.SdkViewManager;
import com.callevex.play.sdk.manager.UpdateDialogHelper;
import com.callevex.play.sdk.utils.PlayLog;
import com.callevex.play.sdk.view.PlayWebProgress;
import com.callevex.play.sdk.webview.WebViewUtils;

public abstract class SdkView extends FrameLayout implements WebSdkHost, WebPageListener {
    //常量
    public final static int STATE_UNKNOWN = -1;
    public final static int STATE_INIT = 0;
    public final static int STATE_LOADING = 1;
    public final static int STATE_SUCCESS = 2;
    public final static int STATE_FAILED = 3;
    public final static int STATE_TIMEOUT = 4;
    public final static int STATE_CANCELLED = 5;
    public final static int STATE_RETRY = 6;
    public final static int STATE_DONE = 7;

    /**
     * 存储webview
     */
    public WebView webView;

    /**
     * webview即将加载的url
     */
    public String currentUrl;
    /**
     * webview开始加载页面后置为true
     */
    public volatile boolean pageLoading;

    /**
     * 界面loading
     */
    public PlayWebProgress progressBar;

    public SdkView(Context context) {
        this(context, null);
    }

    public SdkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SdkView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SdkView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Passes no login listener; the five-argument constructor is the one that takes a
        // listener.
        initWebView(context, null);
    }

    public SdkView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, IPlayWebLoginListener loginListener) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initWebView(context, loginListener);
    }

    public void initWebView(Context context, IPlayWebLoginListener loginListener) {
        webView = new WebView(context);
        // The progress bar is added afterwards so it draws above the WebView.
        addView(webView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        //初始化进度条loading
        progressBar = new PlayWebProgress(context);
        int height = UpdateDialogHelper.dpToPx(context.getApplicationContext(), 2.0f);
        addView(progressBar, LayoutParams.MATCH_PARENT, height);

        try {
            // This view is passed as both the WebSdkHost argument and the WebPageListener
            // argument.
            WebViewUtils.initWebView(webView, this, this, loginListener);
        } catch (Exception e) {
            e.printStackTrace();
            // If setup throws, the WebView is destroyed and webView stays null, and loadUrl,
            // runScript and onRestart then do nothing.
            WebViewUtils.destroyWebView(webView);
            webView = null;
        }
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void loadUrl(String url) {
        // A null or empty URL is ignored, leaving currentUrl and the current page unchanged.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (webView == null) {
            PlayLog.logErrorMessage("You may call the start function after destroy, you have to re-use Play Sdk-API to get the related View");
            return;
        }
        PlayLog.logVerbose("webview-loadUrl");
        currentUrl = url;
        // The cache suffix of clearCacheForWeb is appended to the URL, while currentUrl keeps the URL
        // without it.
        webView.loadUrl(StringUtils.newBuilder(url).append(SdkManager.getInstance().getWebCacheSuffix()).toString());
    }

    @Override
    public void runScript(final String script) {
        if (webView == null) {
            return;
        }
        // View.post queues the script on the UI thread, so runScript can be called from any
        // thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                WebViewUtils.evaluateScript(webView, script);
            }
        });
    }

    @Override
    public void onDestroy() {
        WebViewUtils.destroyWebView(webView);
        webView = null;
        SdkViewManager.removeSdkView(this);
    }

    @Override
    public String getLoadUrl() {
        return currentUrl;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching ends the view's life; re-attaching the same instance does not bring the page
        // back.
        onDestroy();
    }

    @Override
    public void onRestart() {
        if (webView == null) {
            return;
        }
        WebViewUtils.restartVisible(webView);
    }

    @Override
    public void onPause() {

    }


    @Override
    public void onPageFinished(WebView view, String url) {
        progressBar.endAnimation();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Any progress below 95, including 0, counts as a page start, which sets pageLoading and
        // opens the bar animation; 95 and above, such as 100, end the animation.
        if (newProgress == 0) {
            onPageStarted(view, view.getUrl());
        } else if (newProgress > 0 && newProgress <= 10) {
            onPageStarted(view, view.getUrl());
        } else if (newProgress > 10 && newProgress < 95) {
            onPageStarted(view, view.getUrl());
        } else {
            onPageFinished(view, view.getUrl());
        }

        PlayLog.logVerbose((view == null ? "" : view.getUrl()) + ",newProgress:" + newProgress);
    }


    @Override
    public void onPageStarted(WebView view, String url) {
        // pageLoading is set to true here and is never reset within this class.
        pageLoading = true;
        progressBar.openAnimation();
    }
}
