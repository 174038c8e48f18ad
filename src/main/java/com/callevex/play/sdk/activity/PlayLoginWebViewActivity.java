/*
 * Activity that hosts a web login page and hands the outcome back to the caller through setResult.
 * start opens it for a result with the URL in EXTRA_URL_KEY. onCreate builds a FrameLayout around
 * the SdkView returned by SdkManager.showView with type 7, then loads the URL into it. The
 * listener turns a redirect containing code= into a Twitter result and Telegram data into a
 * Telegram result. It also manages pop-up windows as extra tagged SdkViews inside the same
 * container.
 */
package com.callevex.play.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.callevex.play.sdk.activity.interfaces.IPlayWebLoginListener;
import com.callevex.play.sdk.manager.SdkManager;
import com.callevex.play.sdk.sdkview.SdkView;
import com.callevex.play.sdk.sdkview.WebLoginSdkView;

public class PlayLoginWebViewActivity extends PlayActivity {

    public static final String EXTRA_URL_KEY = "TAG_URL_KEY";
    public static final String EXTRA_TIKTOK_DATA_KEY = "tag_tiktok_data";
    public static final String EXTRA_TWITTER_DATA_KEY = "tag_twitter_data";
    public static final String EXTRA_TELEGRAM_DATA_KEY = "tag_telegram_data";

    public static final String TAG_WEBVIEW = "TAG_VIEW_WEBVIEW";
    public static final String EXTRA_TITLE_SHOW_KEY = "TAG_TITLE_SHOW_KEY";

    public FrameLayout container;
    public SdkView sdkView;
    public String url = "";

    public static void start(Activity activity, String url, int requestCode) {
        Intent intent = new Intent(activity, PlayLoginWebViewActivity.class);
        intent.putExtra(EXTRA_URL_KEY, url);
        intent.putExtra(EXTRA_TITLE_SHOW_KEY, false);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createContentView must run first: it assigns sdkView, which loadUrlFromIntent casts to
        // WebLoginSdkView and opens.
        setContentView(createContentView());
        loadUrlFromIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent carrying a URL replaces url. One without a URL restarts the app and closes
        // this page, but only when no URL has been stored yet.
        if (intent != null) {
            String urlStr = intent.getStringExtra(EXTRA_URL_KEY);
            if (!TextUtils.isEmpty(urlStr)) {
                handleUrlIntent(intent);
            } else if (TextUtils.isEmpty(url)) {
                SdkManager.getInstance().restartApp();
                finish();
            }
        }
    }

    public final void handleUrlIntent(Intent intent) {
        // Stores the new URL. An empty one cancels the login and closes the page.
        url = intent.getStringExtra(EXTRA_URL_KEY);
        if (TextUtils.isEmpty(url)) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    public final void loadUrlFromIntent(Intent intent) {
        url = intent.getStringExtra(EXTRA_URL_KEY);
        if (TextUtils.isEmpty(url)) {
            setResult(RESULT_CANCELED);
            finish();
        }
        ((WebLoginSdkView) sdkView).openUrl(url);
    }

    public final View createContentView() {
        container = new FrameLayout(this);
        container.setBackgroundColor(0xffffff00);

        sdkView = SdkManager.getInstance().showView(this, 7, new IPlayWebLoginListener() {

            @Override
            public void onUrlChanged(String url) {
                String[] parts = url.split("code=");
                Intent intent = new Intent();
                intent.putExtra(EXTRA_TWITTER_DATA_KEY, parts[1]);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onTelegramUserData(String data) {
                Intent intent = new Intent();
                // Empty data cancels. Otherwise it is returned under the Telegram key. The page
                // finishes either way.
                if (!TextUtils.isEmpty(data)) {
                    intent.putExtra(EXTRA_TELEGRAM_DATA_KEY, data);
                    setResult(RESULT_OK, intent);
                } else {
                    setResult(RESULT_CANCELED, intent);
                }
                finish();
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
                try {
                    // Type -1 is requested without a listener for the pop-up. The tag lets
                    // onCloseWindow find this view again.
                    SdkView sdkView = SdkManager.getInstance().showView(PlayLoginWebViewActivity.this, -1);
                    sdkView.setTag(TAG_WEBVIEW);
                    sdkView.webView.getSettings().setSupportMultipleWindows(true);
                    sdkView.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                    if (resultMsg != null) {
                        container.addView(sdkView);
                        // WebView's multi-window handoff: the transport in resultMsg.obj receives
                        // the new WebView, and sending the message lets the opener load the pop-up
                        // into it. Returning true tells WebView that the window was created.
                        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                        transport.setWebView(sdkView.webView);
                        resultMsg.sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onCloseWindow(WebView window) {
                try {
                    window.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // findViewWithTag returns the first match, so each close removes one pop-up
                    // view from the container.
                    View child = container.findViewWithTag(TAG_WEBVIEW);
                    if (child != null) {
                        container.removeView(child);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        container.addView(sdkView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return container;
    }
}
