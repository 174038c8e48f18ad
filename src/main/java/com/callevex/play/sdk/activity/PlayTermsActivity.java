/*
 * Hosts an SdkView from SdkManager full-screen, opens a link in it as a URL view, and offers
 * pickImage so an image can be returned to that view. startTerms passes the link and two
 * status-bar flags. onCreate builds the view before loadLink uses it, and onNewIntent reloads with
 * the new link when an existing instance is reused. pickImage records a callback key and opens a
 * picker; onActivityResult passes the URI to sendPickedImage, which encodes it on the shared
 * executor and runs a script in sdkView. onRestart and onDestroy are forwarded to sdkView.
 */
package com.callevex.play.sdk.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.callevex.play.sdk.manager.NetworkSpeedMonitor;
import com.callevex.play.sdk.manager.SdkManager;
import com.callevex.play.sdk.sdkview.SdkView;
import com.callevex.play.sdk.sdkview.UrlSdkView;
import com.callevex.play.sdk.utils.StatusBarUtils;
import com.callevex.play.sdk.utils.UriUtils;
import com.callevex.play.sdk.utils.ToastUtils;
import com.callevex.play.sdk.utils.PlayLog;
import com.callevex.play.sdk.webview.WebViewUtils;

import org.json.JSONObject;

public class PlayTermsActivity extends PlayActivity {

    /**
     * Same value as PlaySelectImgActivity's request code; this activity's onActivityResult
     * receives only the results of pickers it started.
     */
    public static final int REQUEST_PICK_IMAGE = 1001;

    public static final String DATA_KEY = "DATA_KEY";
    public static final String IMMERSIVE_KEY = "IMMERSIVE_KEY";
    public static final String STATUS_BAR_LIGHT_KEY = "STATUS_BAR_LIGHT_KEY";

    /**
     * Link being shown; it is restored from saved state, or else loadLink takes it from the
     * intent.
     */
    public String linkData;
    public SdkView sdkView;
    /**
     * Set by pickImage and echoed back as "key" in the image result.
     */
    public String callbackKey;

    /**
     * These static accessors expose the instance's callback key and view to code that holds the
     * activity.
     */
    public static String getCallbackKey(PlayTermsActivity activity) {
        return activity.callbackKey;
    }

    public static SdkView getSdkView(PlayTermsActivity activity) {
        return activity.sdkView;
    }

    /**
     * Both parameters are ignored; the call applies immersive mode to this activity, and any
     * exception is only printed.
     */
    public void setImmersive(String key, String jsonString) {
        try {
            StatusBarUtils.setImmersive(this, 0, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * As in setImmersive, both parameters are ignored and a failure is only printed.
     */
    public void setStatusBarLight(String key, String jsonString) {
        try {
            StatusBarUtils.setLightStatusBar(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unlike PlaySelectImgActivity, this does not finish, because the result goes back into
        // the content still shown in sdkView.
        if (requestCode == REQUEST_PICK_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                sendPickedImage(uri);
            } else {
                ToastUtils.show(getApplicationContext(), "cancel selection");
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createContentView must run first: it sets sdkView, which loadLink casts and opens.
        setContentView(createContentView());

        if (null != savedInstanceState) {
            // A restored link takes precedence, so after recreation loadLink does not read the
            // intent's link.
            linkData = savedInstanceState.getString(DATA_KEY, "");
        }
        loadLink(getIntent());
    }

    /**
     * Reads the intent only when linkData is empty; empty in both gives a toast and finish. The
     * two flags come from the given intent, so after onNewIntent the new link's flags apply.
     */
    public final void loadLink(Intent intent) {
        if (TextUtils.isEmpty(linkData)) {
            linkData = intent.getStringExtra(DATA_KEY);
        }
        if (TextUtils.isEmpty(linkData)) {
            ToastUtils.show(getApplicationContext(), "link passed empty");
            finish();
            return;
        }
        // Each flag is applied only when true, so a false flag does not undo a mode set by an
        // earlier intent; after the flags, sdkView is cast to UrlSdkView, so showView must return
        // that type.
        if (intent.getBooleanExtra(IMMERSIVE_KEY, false)) {
            StatusBarUtils.setImmersive(this, 0, null);
        }
        if (intent.getBooleanExtra(STATUS_BAR_LIGHT_KEY, false)) {
            StatusBarUtils.setLightStatusBar(this);
        }
        ((UrlSdkView) sdkView).openUrl(linkData);
    }

    @Override
    public void onDestroy() {
        // The view is torn down before super.onDestroy; sdkView is set in onCreate through
        // createContentView.
        sdkView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PlayLog.logInfo("onNewIntent:" + intent.getStringExtra(DATA_KEY));
        // Clearing the link makes loadLink read the new intent instead of reopening the old one;
        // for example, while A is shown, a new intent carrying B opens B.
        linkData = "";
        loadLink(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Forwards the restart to the hosted view after the activity's own handling.
        sdkView.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-empty link is stored; onCreate's default of "" then sends loadLink to the
        // intent.
        if (!TextUtils.isEmpty(linkData)) {
            outState.putString(DATA_KEY, linkData);
        }
    }

    public final View createContentView() {
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setBackgroundColor(Color.WHITE);
        // The -1 argument is passed to SdkManager unchanged; the returned view fills the white
        // frame.
        sdkView = SdkManager.getInstance().showView(this, -1);
        frameLayout.addView(sdkView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return frameLayout;
    }

    /**
     * Type "1" requests the document chooser and anything else the gallery or photo picker; the
     * callback key is stored before any picker starts so the later result can carry it.
     */
    public void pickImage(String type, String callbackKey) {
        this.callbackKey = callbackKey;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // android 13
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_DENIED) {
                // On Android 13, a denied READ_MEDIA_IMAGES permission ends here with a toast, and
                // the activity stays open.
                ToastUtils.show(getApplicationContext(), "no relevant permissions");
            } else {
                if (TextUtils.equals("1", type)) {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setTypeAndNormalize("image/*");
                    Intent wrapperIntent = null;
                    // Falls back to the Android 13 photo picker when no app handles
                    // ACTION_OPEN_DOCUMENT.
                    if (null == intent.resolveActivity(getPackageManager())) {
                        wrapperIntent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                    } else {
                        wrapperIntent = intent;
                    }
                    startActivityForResult(wrapperIntent, REQUEST_PICK_IMAGE);
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                    intent.setType("image/*");
                    startActivityForResult(intent, REQUEST_PICK_IMAGE);
                }
            }
        } else {
            if (TextUtils.equals("1", type)) {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setTypeAndNormalize("image/*");
                // Below Android 13, a missing document chooser only shows a toast and no picker
                // starts.
                if (null == intent.resolveActivity(getPackageManager())) {
                    ToastUtils.show(getApplicationContext(), "your file chooser was not found");
                } else {
                    startActivityForResult(intent, REQUEST_PICK_IMAGE);
                }
            } else {
                //只能选择相册文件文件类型
                Intent localIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                //限制文件类型
                localIntent.setTypeAndNormalize("image/*");
                startActivityForResult(localIntent, REQUEST_PICK_IMAGE);
            }
        }
    }

    public final void sendPickedImage(final Uri uri) {
        // Encoding runs on the shared executor, and sdkView.runScript is then called from that
        // worker thread.
        NetworkSpeedMonitor.NetworkSpeedMonitorHolder.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (null == uri) {
                        ToastUtils.show(getApplicationContext(), "image return uri failed");
                        return;
                    }
                    String imgBase64 = UriUtils.toBase64(getApplicationContext(), uri);
                    if (TextUtils.isEmpty(imgBase64)) {
                        ToastUtils.show(getApplicationContext(), "uri parsing failed");
                        return;
                    }
                    // Same data URI shape as in PlaySelectImgActivity, always labelled image/jpeg.
                    String base64Data = "data:" + "image/jpeg" + ";base64," + imgBase64;
                    JSONObject jsonMsg = new JSONObject();
                    jsonMsg.put("key", callbackKey);
                    jsonMsg.put("base", base64Data);
                    // The JSON {"key": callbackKey, "base": dataUri} is wrapped by WebViewUtils
                    // into a script for this activity's view, instead of going through
                    // SdkViewManager.
                    String script = WebViewUtils.buildImgResultScript(jsonMsg.toString());
                    sdkView.runScript(script);
                } catch (Exception e) {
                    // Exceptions are only printed, so a failed encode shows no toast here, unlike
                    // the checks above.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is always set; when needNewTask is false, CLEAR_TOP and SINGLE_TOP
     * are added so an existing instance is reused and receives the link through onNewIntent.
     */
    public static final void startTerms(Context context, String link, boolean immersive, boolean statusBarLight, boolean needNewTask) {
        Intent intent = new Intent(context, PlayTermsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!needNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        intent.putExtra(DATA_KEY, link);
        intent.putExtra(IMMERSIVE_KEY, immersive);
        intent.putExtra(STATUS_BAR_LIGHT_KEY, statusBarLight);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
