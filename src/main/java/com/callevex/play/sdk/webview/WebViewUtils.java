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
                                   IPlayWebLoginListener playEventListener) {
        applySettings(webView);
        bindClients(webView, pageListener, playEventListener);
        webView.addJavascriptInterface(new PlayJavaScriptInterface(host, playEventListener), JS_INTERFACE_NAME);
        webView.addJavascriptInterface(new PlayJavaScriptEventInterface(), JS_EVENT_INTERFACE_NAME);
        if (SdkManager.getInstance().ready) {
            WebView.setWebContentsDebuggingEnabled(true);
        } else {
            WebView.setWebContentsDebuggingEnabled(false);
        }

        if (playEventListener != null) {
            webView.getSettings().setSupportMultipleWindows(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        }
        EventEmSdkManager.getInstance().setJsBridge(webView);
    }

    /**
     * 刷新浏览器显示
     */
    public static void restartVisible(WebView webView) {
        if (webView == null) return;
        try {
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
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setSupportZoom(true);
        s.setBuiltInZoomControls(false);
        s.setSavePassword(false);
        //开启离线缓存功能
        if (SdkManager.getInstance().pendingNotify) {
            s.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            s.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        s.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        s.setTextZoom(100);
        //打开数据库本地缓存
        s.setDatabaseEnabled(true);
        // 加载图片
        s.setLoadsImagesAutomatically(true);
        s.setSupportMultipleWindows(false);
        s.setBlockNetworkImage(false);
        s.setAllowFileAccess(true);
        s.setAllowFileAccessFromFileURLs(false);
        s.setAllowUniversalAccessFromFileURLs(false);
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        s.setLoadWithOverviewMode(false);
        s.setUseWideViewPort(false);
        s.setDomStorageEnabled(true);
        s.setNeedInitialFocus(true);
        s.setDefaultTextEncodingName("utf-8");
        s.setDefaultFontSize(16);
        s.setMinimumFontSize(12);
        s.setGeolocationEnabled(true);
        String sdkWebViewCacheDir = PlaySDk.getInstance().loadContext().getCacheDir().getAbsolutePath() + "/" + CACHE_DIR_NAME;
        s.setGeolocationDatabasePath(sdkWebViewCacheDir);
        s.setDatabasePath(sdkWebViewCacheDir);
    }

    public static void destroyWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        try {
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
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void bindClients(WebView webView, WebPageListener pageListener, IPlayWebLoginListener playLoginListener) {
        webView.setWebViewClient(new PlayWebViewClient(webView.getContext(), pageListener, playLoginListener));
        webView.setWebChromeClient(new PlayWebChromeClient(webView.getContext(), pageListener, playLoginListener));
        webView.setDownloadListener(new PlayDownloadListener(webView.getContext()));
    }

    public static final String RESTART_VISIBLE_SCRIPT = "javascript:onRestartVisible()";

    public static final String buildShareResultScript(String message) {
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
