/*
 * Sets up, drives and tears down the SDK's WebViews. initWebView is the entry point: it applies
 * fixed settings, installs the navigation, Chrome and download clients, and exposes two JavaScript
 * bridges. It also registers the view with the event manager. destroyWebView reverses this on the
 * main thread. The build*Script helpers wrap a message in a call to a named page function, and
 * evaluateScript runs the result.
 */
package com.callevex.play.sdk.webview;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.activity.ActivityLogger;
import com.callevex.play.sdk.activity.interfaces.IPlayWebLoginListener;
import com.callevex.play.sdk.manager.SdkManager;
import com.callevex.play.sdk.manager.event.em.EventEmSdkManager;
import com.callevex.play.sdk.sdkview.WebPageListener;
import com.callevex.play.sdk.sdkview.WebSdkHost;

import org.json.JSONObject;

public class WebViewUtils {
    public static final String JS_INTERFACE_NAME = "playSdk";
    public static final String JS_EVENT_INTERFACE_NAME = "playSdkEvent";

    public static final String CACHE_DIR_NAME = "webView_sdk_cache";

    public interface WebViewLoadCallback {
        void onLoadStart();

        void onLoadFinish();
    }

    public static void initWebView(WebView webView, WebPageListener pageListener,
                                   WebSdkHost host,
                                   IPlayWebLoginListener loginListener) {
        applySettings(webView);
        bindClients(webView, pageListener, loginListener);
        // Page script reaches these bridges through the global names playSdk and playSdkEvent, so
        // renaming either breaks existing pages.
        webView.addJavascriptInterface(new PlayJavaScriptInterface(host, loginListener), JS_INTERFACE_NAME);
        webView.addJavascriptInterface(new PlayJavaScriptEventInterface(), JS_EVENT_INTERFACE_NAME);
        // setWebContentsDebuggingEnabled is static, so the test flag applies to every WebView in
        // the process, not just this one.
        if (SdkManager.getInstance().appTestMode) {
            WebView.setWebContentsDebuggingEnabled(true);
        } else {
            WebView.setWebContentsDebuggingEnabled(false);
        }

        // Multiple windows are enabled only with a login listener, because only then does
        // onCreateWindow reach code that can host the new window. This must run after
        // applySettings, which sets the option to false.
        if (loginListener != null) {
            webView.getSettings().setSupportMultipleWindows(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        }
        EventEmSdkManager.getInstance().setJsBridge(webView);
    }

    /**
     * 刷新浏览器显示
     */
    public static void restartVisible(WebView webView) {
        // Null views are ignored, so this is harmless after teardown.
        if (webView == null) return;
        try {
            // The script's return value is only logged.
            webView.evaluateJavascript(WebViewUtils.RESTART_VISIBLE_SCRIPT, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    ActivityLogger.log("js-返回：", value);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void applySettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setSavePassword(false);
        //开启离线缓存功能
        if (SdkManager.getInstance().webCacheMode) {
            // With webCacheMode on, normal HTTP caching applies; otherwise every load bypasses the
            // cache.
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Text zoom is fixed at 100 so the system font scale does not change page layout.
        settings.setTextZoom(100);
        //打开数据库本地缓存
        settings.setDatabaseEnabled(true);
        // 加载图片
        settings.setLoadsImagesAutomatically(true);
        settings.setSupportMultipleWindows(false);
        settings.setBlockNetworkImage(false);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(false);
        settings.setUseWideViewPort(false);
        settings.setDomStorageEnabled(true);
        settings.setNeedInitialFocus(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setDefaultFontSize(16);
        settings.setMinimumFontSize(12);
        settings.setGeolocationEnabled(true);
        // Database and geolocation storage share one folder, named by CACHE_DIR_NAME, under the
        // app cache directory.
        String sdkWebViewCacheDir = PlaySDk.getInstance().loadContext().getCacheDir().getAbsolutePath() + "/" + CACHE_DIR_NAME;
        settings.setGeolocationDatabasePath(sdkWebViewCacheDir);
        settings.setDatabasePath(sdkWebViewCacheDir);
    }

    public static void destroyWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        try {
            // Runs only on the main thread; called from any other thread it returns without
            // destroying anything, so callers must post to the main looper.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                return;
            }
            webView.removeJavascriptInterface(JS_INTERFACE_NAME);
            //加载一个空白页面
            webView.loadUrl("about:blank");

            //停止加载URL
            webView.stopLoading();

            if (webView.getHandler() != null) {
                webView.getHandler().removeCallbacksAndMessages(null);
            }
            webView.removeAllViews();
            // The view is detached from its parent before destroy(), since a WebView should not be
            // destroyed while still attached to a window.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            // Clearing the clients drops their references to listeners and the activity before the
            // view is destroyed.
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void bindClients(WebView webView, WebPageListener pageListener, IPlayWebLoginListener loginListener) {
        // All three get the WebView's own context; when that is an Activity, the clients keep it
        // for activity-only actions such as finishing on the SDK finish URL.
        webView.setWebViewClient(new PlayWebViewClient(webView.getContext(), pageListener, loginListener));
        webView.setWebChromeClient(new PlayWebChromeClient(webView.getContext(), pageListener, loginListener));
        webView.setDownloadListener(new PlayDownloadListener(webView.getContext()));
    }

    public static final String RESTART_VISIBLE_SCRIPT = "javascript:onRestartVisible()";

    public static final String buildShareResultScript(String message) {
        // JSONObject.quote turns the message into an escaped string literal, so quotes or newlines
        // cannot break the call. Example: a"b becomes resultShareBase("a\"b").
        return "javascript:resultShareBase(" + JSONObject.quote(message) + ")";
    }

    public static final String buildImgResultScript(String message) {
        return "javascript:resultImgBase(" + JSONObject.quote(message) + ")";
    }

    public static final String buildPushMsgScript(String message) {
        return "javascript:obtainPushMsg(" + JSONObject.quote(message) + ")";
    }

    public static final String buildNoticeScript(String message) {
        return "javascript:noticeMsg(" + JSONObject.quote(message) + ")";
    }

    public static final String buildMoneyScript(String message) {
        return "javascript:onMoney(" + JSONObject.quote(message) + ")";
    }

    public static void evaluateScript(WebView webView, String script) {
        if (webView == null) return;
        try {
            // Failures are printed rather than thrown, and the script's return value is only
            // logged.
            webView.evaluateJavascript(script, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    ActivityLogger.log("js-返回：", value);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
