/*
 * Abstract FrameLayout that stacks a full-size WebView under a 2 dp progress bar, wires the
 * WebView through WebMessageFactory and reacts to its page callbacks. If WebMessageFactory.setup
 * throws, the WebView reference is cleared, and loadUrl, injectScript and onRestart then return
 * without acting. Detaching from the window calls onDestroy, which tears the WebView down through
 * WebMessageFactory, clears the reference and removes this view from JsBridge, so a detached
 * instance cannot load again. Progress reports below 95 run the start animation, and all others
 * run the end animation.
 */
package com.callevex.app.sdk.sdkview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.callevex.app.sdk.manager.JsBridge;
import com.callevex.app.sdk.utils.DensityUtils;
import com.callevex.app.sdk.utils.Logger;
import com.callevex.app.sdk.view.PlayWebProgress;
import com.callevex.app.sdk.webview.WebMessageFactory;

public abstract class SdkView extends FrameLayout implements SdkViewApi, WebViewListener
{

    /**
     * Public status codes ranging from -1 to 4; this class itself never reads them.
     */
    public static final int STATUS_ERROR = -1;

    public static final int STATUS_IDLE = 0;

    public static final int STATUS_LOADING = 1;

    public static final int STATUS_LOADED = 2;

    public static final int STATUS_READY = 3;

    public static final int STATUS_DONE = 4;


    private WebView webView;

    private volatile boolean pageStarted;

    private PlayWebProgress progressView;

    public SdkView(Context context)
    {
        this(context, null);
    }

    public SdkView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SdkView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        this(context, attrs, defStyleAttr, 0);
    }

    public SdkView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView(context);
    }


    /**
     * Called from the constructor chain, so it runs for every way the view is created. The WebView
     * is added first so the progress bar, added second, draws on top of it; the bar's height is 2
     * dp converted to pixels.
     */
    public void initView(final Context context)
    {
        webView = new WebView(context);
        addView(webView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(progressView = new PlayWebProgress(context), LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context.getApplicationContext(), 2.0F));
        try
        {
            WebMessageFactory.setup(webView, this);
        } catch(Exception e)
        {
            // A failed setup leaves the WebView in the layout but drops the reference, which turns
            // loadUrl, injectScript and onRestart into no-ops.
            e.printStackTrace();
            webView = null;
        }
    }

    public void loadUrl(String url)
    {
        // Null or empty urls are ignored before the WebView is checked.
        if(TextUtils.isEmpty(url))
        {
            return;
        }
        if(webView == null)
        {
            Logger.warn("You may call the start function after destroy, you have to re-use Play Sdk-API to get the related View");
            return;
        }
        Logger.debug("webview-loadUrl");
        webView.loadUrl(url);
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();

    }

    @Override
    public void onDestroy()
    {
        // Order matters: WebMessageFactory.destroy gets the live WebView before the field is
        // cleared.
        WebMessageFactory.destroy(webView);
        webView = null;
        JsBridge.remove(this);
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Detach is treated as final: the WebView is destroyed, and reattaching this view does not
        // create a new one.
        onDestroy();
    }

    @Override
    public void injectScript(final String script)
    {
        if(webView == null)
            return;
        // The script runs later on the WebView's message queue, and the field is read again
        // through getWebView when it runs, so a destroy in between passes null to evaluate.
        webView.post(new Runnable()
        {
            @Override
            public void run()
            {
                WebMessageFactory.evaluate(getWebView(SdkView.this), script);
            }
        });
    }

    @Override
    public void onRestart()
    {
        if(webView == null)
            return;
        WebMessageFactory.resume(webView);
    }


    /**
     * Static accessor for the private WebView; it yields null after onDestroy or a failed setup.
     */
    public static WebView getWebView(SdkView sdkView)
    {
        return sdkView.webView;
    }

    @Override
    public void onPageStarted(WebView view, String url)
    {
        pageStarted = true;
        progressView.openAnimation();
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        progressView.endAnimation();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress)
    {

        // Traced by range: 0, 1 to 10 and 11 to 94 all call onPageStarted, while 95 and above, and
        // any negative value, call onPageFinished. For example, progress 50 replays the open
        // animation and 100 ends it, so openAnimation runs on every report below 95, not once per
        // page.
        if(newProgress == 0)
        {
            onPageStarted(view, view.getUrl());
        }
        else if(newProgress > 0 && newProgress <= 10)
        {
            onPageStarted(view, view.getUrl());
        }
        else if(newProgress > 10 && newProgress < 95)
        {
            onPageStarted(view, view.getUrl());
        }
        else
        {
            onPageFinished(view, view.getUrl());
        }

        Logger.debug((view != null ? view.getUrl() : "") + ",newProgress:" + newProgress);
    }

}
