/*
 * Turns page script dialogs into a small bridge to native code. The page calls confirm() or
 * prompt() with a JSON string, its type field picks a native action, and the dialog result carries
 * the answer back to the page. Confirm types open image pickers, check storage permissions, start
 * a permissions screen or call into PlayTermsActivity. Prompt type 1 answers asynchronously with
 * deep-link data. Page-load progress is forwarded to the WebPageListener.
 */
package com.callevex.play.sdk.webview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.activity.PlayEmptyPermissionsActivity;
import com.callevex.play.sdk.activity.PlaySelectImgActivity;
import com.callevex.play.sdk.activity.PlayTermsActivity;
import com.callevex.play.sdk.activity.interfaces.IPlayWebLoginListener;
import com.callevex.play.sdk.entity.PlaySdkUserInfoData;
import com.callevex.play.sdk.manager.ActivityLifecycleManager;
import com.callevex.play.sdk.manager.AccountService;
import com.callevex.play.sdk.manager.AdjustManager;
import com.callevex.play.sdk.manager.SharedPrefsHelper;
import com.callevex.play.sdk.sdkview.WebPageListener;
import com.callevex.play.sdk.utils.PlayLog;

import org.json.JSONObject;

public class PlayWebChromeClient extends BaseWebChromeClient {
    public Context context;
    public Activity activity;
    public final WebPageListener sdkCallback;

    public PlayWebChromeClient(Context context, WebPageListener sdkCallback, IPlayWebLoginListener loginListener) {
        // The application context is kept, and activity is set only when an Activity is passed, so
        // activity-only types do nothing elsewhere.
        this.context = context.getApplicationContext();
        if (context instanceof Activity) {
            this.activity = ((Activity) context);
        }
        this.sdkCallback = sdkCallback;
        // Handing the login listener to the base class is what routes window open and close
        // requests to it.
        setLoginListener(loginListener);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        PlayLog.logVerbose("onJsConfirm-url:" + url + ",message:" + message);
        // Every path answers with confirm or cancel and returns true, so the platform confirm
        // dialog is never shown; an empty message is simply cancelled.
        if (TextUtils.isEmpty(message)) {
            result.cancel();
            return true;
        }
        try {
            // The page sends a JSON object whose "type" selects the action
            JSONObject json = new JSONObject(message);
            // msg defaults to empty and is passed unchanged to the chosen action. A message that
            // is not valid JSON throws and ends in the final cancel.
            final String msg = json.optString("msg", "");
            String type = json.optString("type", "");
            PlayLog.logVerbose("onJsConfirm," + json);
            PlayLog.logVerbose("onJsConfirm," + TextUtils.equals("1", type));
            PlayLog.logVerbose("onJsConfirm," + (activity != null && activity instanceof PlayTermsActivity));
            // Types 1 and 2 act only inside PlayTermsActivity; elsewhere they fall through to the
            // final cancel, so the page sees that nothing happened.
            if (TextUtils.equals("1", type) && activity != null && activity instanceof PlayTermsActivity) {
                ((PlayTermsActivity) activity).pickImage(type, msg);
                result.confirm();
                return true;
            }
            if (TextUtils.equals("2", type) && activity != null && activity instanceof PlayTermsActivity) {
                ((PlayTermsActivity) activity).pickImage(type, msg);
                result.confirm();
                return true;
            }
//            3检查存储权限
            if (TextUtils.equals("3", type)) {
                // The dialog answer reports permission state: confirm when granted, cancel when
                // not. Below API 23 permissions need no runtime grant, so the answer is confirm.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The check uses the current foreground activity from the lifecycle manager,
                    // not the stored one; with no current activity the answer is cancel.
                    Activity currentActivity = ActivityLifecycleManager.InstanceHolder.get().getCurrentActivity();
                    if (currentActivity != null) {
                        // From API 33 only READ_MEDIA_IMAGES is checked. Below it, read and write
                        // external storage must both be granted, so read granted with write denied
                        // gives cancel.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            int imagesResult = ContextCompat.checkSelfPermission(currentActivity, Manifest.permission.READ_MEDIA_IMAGES);
                            if (imagesResult == PackageManager.PERMISSION_GRANTED) {
                                result.confirm();
                            } else {
                                result.cancel();
                            }
                        } else {
                            int readResult = ContextCompat.checkSelfPermission(currentActivity, Manifest.permission.READ_EXTERNAL_STORAGE);
                            int writeResult = ContextCompat.checkSelfPermission(currentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            if (readResult == PackageManager.PERMISSION_GRANTED
                                    && writeResult == PackageManager.PERMISSION_GRANTED) {
                                result.confirm();
                            } else {
                                result.cancel();
                            }
                        }
                    } else {
                        result.cancel();
                    }
                } else {
                    result.confirm();
                }
                return true;
            }
            if (TextUtils.equals("4", type)) {
                // The screen is started with the SDK's context and confirmed at once, without
                // waiting for any result.
                PlayEmptyPermissionsActivity.start(PlaySDk.getInstance().loadContext(), msg);
                result.confirm();
                return true;
            }
            if (TextUtils.equals("5", type)) {
                // Types 5 and 6 are always confirmed; outside PlayTermsActivity only the activity
                // call is skipped.
                if (activity != null && activity instanceof PlayTermsActivity) {
                    ((PlayTermsActivity) activity).setImmersive(type, msg);
                    result.confirm();
                }
                result.confirm();
                return true;
            }
            if (TextUtils.equals("6", type)) {
                if (activity != null && activity instanceof PlayTermsActivity) {
                    ((PlayTermsActivity) activity).setStatusBarLight(type, msg);
                    result.confirm();
                }
                result.confirm();
                return true;
            }
//            7打开图片选择
            if (TextUtils.equals("7", type)) {
                // Types 7 and 8 both open PlaySelectImgActivity and differ only in the "0" or "1"
                // string passed with msg.
                PlaySelectImgActivity.launch(PlaySDk.getInstance().loadContext(), "0", msg);
                result.confirm();
                return true;
            }
            if (TextUtils.equals("8", type)) {
                PlaySelectImgActivity.launch(PlaySDk.getInstance().loadContext(), "1", msg);
                result.confirm();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unknown types and parse failures end here with cancel.
        result.cancel();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        PlayLog.logVerbose("onJsPrompt-url:" + url + ",message:" + message);
        // Unlike confirm, unknown prompt types and parse errors fall back to the base class and
        // the platform's default prompt.
        if (TextUtils.isEmpty(message)) {
            result.cancel();
            return true;
        }
        try {
            JSONObject json = new JSONObject(message);
            json.optString("msg", "");
            String type = json.optString("type", "");
            PlayLog.logVerbose("onJsPrompt," + json);
            PlayLog.logVerbose("onJsConfirm," + (activity != null && activity instanceof PlayTermsActivity));
            // Type -1 lets the page cancel a prompt explicitly.
            if (TextUtils.equals("-1", type)) {
                result.cancel();
                return true;
            }
            if (TextUtils.equals("1", type)) {
                // "" + uid turns a null uid into the text "null". nickName stays empty when no
                // user info is stored.
                String uid = SharedPrefsHelper.getUid();
                PlaySdkUserInfoData userInfo = SharedPrefsHelper.getUserInfo();
                String nickName = "";
                if (userInfo != null) {
                    nickName = userInfo.getName();
                }
                Context context = PlaySDk.getInstance().loadContext();
                // The answer is asynchronous: returning true keeps the prompt pending until
                // loadDeepLink calls back. confirm(message) then becomes prompt()'s return value
                // in the page, while cancel makes prompt() return null.
                AdjustManager.getInstance().loadDeepLink(context, "" + uid, nickName, new AccountService.ResultCallback() {
                    @Override
                    public void onResult(boolean success, String message) {
                        if (success) {
                            result.confirm(message);
                        } else {
                            result.cancel();
                        }
                    }
                });
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // sdkCallback is never null-checked, so callers must always supply a WebPageListener.
        sdkCallback.onProgressChanged(view, newProgress);
    }
}
