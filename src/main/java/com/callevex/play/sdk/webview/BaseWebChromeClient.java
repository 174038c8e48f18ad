/*
 * Gives the SDK's web screens shared default handling of browser-level events. Window open and
 * close requests go to an optional login listener. Geolocation prompts are answered from the host
 * app's own location permissions, and JavaScript alerts become toasts. The remaining dialog,
 * permission, custom-view and file-chooser hooks only pass through to the platform so subclasses
 * can override them. The login listener is the only state; while it is null, the platform defaults
 * apply to window requests.
 */
package com.callevex.play.sdk.webview;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.activity.ActivityLogger;
import com.callevex.play.sdk.activity.interfaces.IPlayWebLoginListener;
import com.callevex.play.sdk.utils.ToastUtils;

public abstract class BaseWebChromeClient extends WebChromeClient {
    /**
     * Public and checked for null on every callback, so it can be replaced at any time and the
     * change applies from the next window event.
     */
    public IPlayWebLoginListener loginListener;

    @Override
    public void onCloseWindow(WebView window) {
        // With a listener present, it alone closes the window; the platform default runs only
        // without one.
        if (loginListener != null) {
            loginListener.onCloseWindow(window);
        } else {
            super.onCloseWindow(window);
        }
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // The listener decides whether a new window is created and must complete resultMsg itself.
        // Without a listener the platform default is used.
        if (loginListener != null) {
            return loginListener.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        } else {
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        ActivityLogger.log("onGeolocationPermissionsShowPrompt:origin=", origin);
        // Before API 23 there is no runtime permission to check, so the origin is allowed at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // The third argument, false, means the decision is not retained, so the page is asked
            // again on its next request.
            callback.invoke(origin, true, false);
            return;
        }
        try {
            int locationPermission = androidx.core.content.ContextCompat.checkSelfPermission(PlaySDk.getInstance().loadContext(), android.Manifest.permission.ACCESS_FINE_LOCATION);
            int coarseLocationPermission = androidx.core.content.ContextCompat.checkSelfPermission(PlaySDk.getInstance().loadContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION);
            // Both fine and coarse location must be granted. Example: coarse granted but fine
            // denied gives invoke(origin, false, false).
            if (locationPermission == PackageManager.PERMISSION_DENIED || coarseLocationPermission == PackageManager.PERMISSION_DENIED) {
                callback.invoke(origin, false, false);
            } else {
                callback.invoke(origin, true, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure during the check is treated as a refusal, so the callback is still
            // invoked on every path.
            callback.invoke(origin, false, false);
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // The alert text is shown as a toast instead of a dialog. confirm() is called at once so
        // the page's script resumes without waiting for the user, and returning true tells the
        // WebView the alert was handled.
        ToastUtils.show(PlaySDk.getInstance().loadContext(), message);
        result.confirm();
        return true;
    }

    public void setLoginListener(IPlayWebLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        // Every overflow is answered by asking for twice the current total quota, whatever size
        // the database estimates it needs. Example: a total of 5 MB becomes a request for 10 MB.
        quotaUpdater.updateQuota(totalQuota * 2);
    }

    /**
     * This and the following overrides keep the platform behaviour unchanged; they exist so
     * subclasses such as PlayWebChromeClient have a base to override.
     */
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        super.onPermissionRequest(request);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }
}
