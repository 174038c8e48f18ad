package com.callevex.play.sdk.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.callevex.play.sdk.activity.PlayLoginActivity;
import com.callevex.play.sdk.manager.SdkManager;
import com.callevex.play.sdk.utils.PlayLog;

import java.net.URISyntaxException;
import java.util.List;

public abstract class BaseWebViewClient extends WebViewClient {
    public static final String HTTP_PREFIX = "http://";
    public static final String HTTPS_PREFIX = "https://";
    public static final String SMS_PREFIX = "sms:";
    public static final String INTENT_PREFIX = "intent://";

    public Context context;
    public Activity activity;

    public BaseWebViewClient(Context context) {
        // The application context is used for startActivity and package queries, which is why
        // every launched intent needs FLAG_ACTIVITY_NEW_TASK.
        this.context = context.getApplicationContext();
        // activity stays null when built from a non-Activity context, so subclasses must check it
        // before use.
        if (context instanceof Activity) {
            this.activity = ((Activity) context);
        }
    }

    /**
     * Last hook for URLs that no earlier check consumed; return true to stop the WebView loading
     * the URL.
     */
    public abstract boolean handleSdkUrl(String url);

    /**
     * Receives the full redirect URL, including its code parameter, once a login redirect is
     * detected.
     */
    public abstract void notifyLoginUrl(String url);

    /**
     * 非法schema 自行跳转
     */
    public final boolean openSystemApp(String url) {
        // Only these four prefixes are handled here. geo is matched only in its geo:0,0?q= form,
        // so other geo: URLs fall through to the later checks.
        if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith
                ("mailto:") || url.startsWith("geo:0,0?q=")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 处理intent协议.
     */
    public final boolean handleIntentUrl(String url) {
        try {
            // Empty or non-intent URLs are rejected before any parsing.
            if (TextUtils.isEmpty(url) || !url.startsWith(INTENT_PREFIX)) {
                return false;
            }
            return launchIntentUrl(url);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return false;
    }

    public final boolean launchIntentUrl(String url) {
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = parseBrowsableIntent(url);

            // The intent is launched only when some activity resolves under MATCH_DEFAULT_ONLY;
            // otherwise, or on any parse error, the result is false.
            if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return false;
    }

    private static Intent parseBrowsableIntent(String url) throws URISyntaxException {
        // An intent URL can describe any intent, so the result is narrowed. BROWSABLE limits it to
        // activities that accept links from a browser, and clearing the component and selector
        // stops the URL from naming a specific target directly.
        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        return intent;
    }

    /**
     * 查找可以响应该intent的Activity.
     *
     * @return 返回找到的Activity数目
     */
    public final int countResolvingActivities(String url) {
        try {
            Intent intent = parseBrowsableIntent(url);
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> info = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // A null list counts as no match, and a malformed URL also gives 0.
            return info != null ? info.size() : 0;
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        PlayLog.logInfo("onPageFinished:" + url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        PlayLog.logInfo("onPageStarted:" + url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // The request and error fields are read only on API 23 and above; older devices are logged
        // through the string overload below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String failingUrl = request.getUrl().toString();
            PlayLog.logErrorMessage("onReceivedError2:" + error.getDescription() + " code:" + error.getErrorCode()
                    + " failingUrl:" + failingUrl + " getUrl:" + view.getUrl() + " getOriginalUrl:" + view.getOriginalUrl());
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        PlayLog.logErrorMessage("onReceivedError:url=" + failingUrl + ",errorCode=" + errorCode + ",description=" + description);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        String failingUrl = request.getUrl().toString();
        PlayLog.logErrorMessage("onReceivedHttpError:failingUrl=" + failingUrl + ",statusCode=" + errorResponse.getStatusCode());
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        PlayLog.logVerbose("web-url:" + url);
        // The login redirect is recognised by prefix: base URL, then ?state= with the current
        // PlayLoginActivity.twitterState, then &code=. Example: with base B and state S, a URL
        // starting B?state=S&code= matches, while one carrying a different state does not.
        String authUrl = SdkManager.getInstance().getBaseUrl() + "?state=" + PlayLoginActivity.twitterState + "&code=";
        if (url.startsWith(authUrl)) {
            notifyLoginUrl(url);
            // The listener is told first, then the WebView goes to about:blank so the redirect
            // page itself is never shown.
            view.loadUrl("about:blank");
            return true;
        }
        // Returning false lets the WebView load web pages itself.
        if (url.startsWith(HTTP_PREFIX) || url.startsWith(HTTPS_PREFIX)) {
            return false;
        } else if (openSystemApp(url)) {
            return true;
        }

        if (url.startsWith(INTENT_PREFIX)) {
            return handleIntentUrl(url);
        }

        // Handle the non-http |url| by creating an intent to send to the OS.
        if (countResolvingActivities(url) > 0) {
            // Other schemes are launched only when at least one activity resolves them; a failed
            // launch still falls through to handleSdkUrl.
            if (tryOpenAppUrl(url)) {
                return true;
            }
        }

        if (handleSdkUrl(url)) {
            return true;
        }

        return super.shouldOverrideUrlLoading(view, request);
    }

    public final boolean tryOpenAppUrl(String url) {
        return launchIntentUrl(url);
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        PlayLog.logVerbose("web-url:" + url);
        String authUrl = SdkManager.getInstance().getBaseUrl() + "?state=" + PlayLoginActivity.twitterState + "&code=";
        if (url.startsWith(authUrl)) {
            notifyLoginUrl(url);
            view.loadUrl("about:blank");
            return true;
        }
        if (url.startsWith(HTTP_PREFIX) || url.startsWith(HTTPS_PREFIX)) {
            return false;
        } else if (openSystemApp(url)) {
            return true;
        }

        if (url.startsWith(INTENT_PREFIX)) {
            return handleIntentUrl(url);
        }

        // Handle the non-http |url| by creating an intent to send to the OS.
        if (countResolvingActivities(url) > 0) {
            if (tryOpenAppUrl(url)) {
                return true;
            }
        }
        if (handleSdkUrl(url)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        super.onScaleChanged(view, oldScale, newScale);

    }
}
