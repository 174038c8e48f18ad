/*
 * Concrete navigation client for the SDK's WebViews. It closes the hosting activity when the page
 * loads a URL with scheme playsdk and host com.playsdk.finish, and passes login redirect URLs to
 * the login listener. All other routing comes from BaseWebViewClient.
 */
package com.callevex.play.sdk.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.callevex.play.sdk.activity.interfaces.IPlayWebLoginListener;
import com.callevex.play.sdk.sdkview.WebPageListener;
import com.callevex.play.sdk.utils.PlayLog;

public class PlayWebViewClient extends BaseWebViewClient {
    public WebPageListener sdkCallback;
    /**
     * This is a separate field from BaseWebChromeClient's field of the same name; this one
     * receives only login redirect URLs.
     */
    public IPlayWebLoginListener loginListener;

    public PlayWebViewClient(Context context, WebPageListener sdkCallback, IPlayWebLoginListener loginListener) {
        super(context);
        this.sdkCallback = sdkCallback;
        this.loginListener = loginListener;
    }

    @Override
    public boolean handleSdkUrl(String url) {
        // Empty URLs are not consumed.
        if (TextUtils.isEmpty(url)) return false;
        PlayLog.logVerbose("webView-" + url);
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return false;
        }
        // The scheme is matched case-insensitively, but the host must match exactly. Without an
        // activity the URL is not consumed and the WebView's default handling follows.
        if (uri.getScheme().equalsIgnoreCase("playsdk")
                && TextUtils.equals(uri.getHost(), "com.playsdk.finish")) {
            if (activity != null) {
                activity.finish();
                return true;
            }
        }
        return false;
    }

    @Override
    public void notifyLoginUrl(String url) {
        // With no listener the redirect is still blanked by the base class, but nobody receives
        // the code.
        if (loginListener != null) {
            loginListener.onUrlChanged(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }
}
