package com.callevex.play.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.FacebookException;
import com.facebook.share.model.ShareLinkContent;
import com.callevex.play.sdk.utils.PlayLog;
import com.callevex.play.sdk.view.PlayLoadingView;

import i1.DefaultCallbackManager;

import t1.ShareResult;

import app.init.CallbackManager;
import app.init.ShareCallback;

import v1.LinkContentBuilder;

import w1.LinkShareDialog;

//分享
public class PlayShareActivity extends PlayActivity {

    /**
     * Same key strings as PlaySelectImgActivity.
     */
    public static String imagePathKey = "TAG_DATA_IMAGEPATH";
    public static String jsonMsgKey = "TAG_DATA_JSONMSG";

    public FrameLayout rootLayout;
    public String jsonMsg;
    public String imagePath;
    public ImageView imageView;
    /**
     * Set only when both values are present; while null, onActivityResult forwards nothing.
     */
    public CallbackManager callbackManager;

    public final FrameLayout createContentLayout() {
        rootLayout = new FrameLayout(this);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        rootLayout.addView(imageView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setBackgroundColor(Color.WHITE);
        // 加载进度框
        PlayLoadingView playLoadingView = new PlayLoadingView(this);
        rootLayout.addView(playLoadingView);
        return rootLayout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook的分享Activity处理
        if (null != callbackManager) {
            ((DefaultCallbackManager) callbackManager).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Saved state wins over the intent; if either value is still empty the activity finishes
     * without animation.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createContentLayout());
        if (null != savedInstanceState) {
            jsonMsg = savedInstanceState.getString(jsonMsgKey, jsonMsg);
            imagePath = savedInstanceState.getString(imagePathKey, imagePath);
        }

        if (TextUtils.isEmpty(imagePath)) {
            imagePath = getIntent().getStringExtra(imagePathKey);
        }

        if (TextUtils.isEmpty(jsonMsg)) {
            jsonMsg = getIntent().getStringExtra(jsonMsgKey);
        }
        if (TextUtils.isEmpty(imagePath) || TextUtils.isEmpty(jsonMsg)) {
            finishSilently();
        } else {
            callbackManager = new DefaultCallbackManager();
            LinkContentBuilder builder = new LinkContentBuilder();
            // jsonMsg is parsed as the shared link URL and imagePath becomes the share text.
            Uri uri = Uri.parse(jsonMsg);
            builder.contentUrl = uri;
            builder.text = imagePath;
            ShareLinkContent linkContent = new ShareLinkContent(builder);
            LinkShareDialog shareDialog = new LinkShareDialog(this);
            CallbackManager manager = callbackManager;
            ShareCallback callback = new ShareCallback() {
                public void onShareSuccess(ShareResult result) {
                    PlayLog.log("facebook share success");
                    finishShare(PlayShareActivity.this);
                }

                @Override
                public void onCancel() {
                    PlayLog.logError("facebook share onCancel");
                    finishShare(PlayShareActivity.this);
                }

                @Override
                public void onError(@NonNull FacebookException error) {
                    PlayLog.logError("facebook share onError " + (null == error ? "" : error.toString()));
                    finishShare(PlayShareActivity.this);
                }

                @Override
                public void onSuccess(Object result) {
                    // A result that is not a ShareResult throws ClassCastException here.
                    onShareSuccess((ShareResult) result);
                }
            };
            if (!(manager instanceof DefaultCallbackManager)) {
                throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
            }
            // The dialog keeps the first manager registered; a different second one only logs a
            // warning.
            CallbackManager registeredManager = shareDialog.callbackManager;
            if (registeredManager == null) {
                shareDialog.callbackManager = manager;
            } else if (registeredManager != manager) {
                Log.w("FacebookDialog",
                        "You're registering a callback on a Facebook dialog with two different callback managers. It's almost wrong and may cause unexpected results. Only the first callback manager will be used for handling activity result with androidx.");
            }
            // Success, cancel and error all finish the activity, so it lives for one share.
            shareDialog.registerCallbackInternal((DefaultCallbackManager) manager, callback);
            shareDialog.show(linkContent);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(jsonMsg)) {
            outState.putString(jsonMsgKey, jsonMsg);
        }
        if (!TextUtils.isEmpty(imagePath)) {
            outState.putString(imagePathKey, imagePath);
        }
    }

    /**
     * NEW_TASK allows a non-Activity context; the zero transition applies only when the caller is
     * an Activity.
     */
    public static void start(Context context, String imgPath, String jsonMsg) {
        Intent intent = new Intent(context, PlayShareActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(imagePathKey, imgPath);
        intent.putExtra(jsonMsgKey, jsonMsg);
        context.startActivity(intent);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * overridePendingTransition must follow finish to suppress the exit animation.
     */
    public final void finishSilently() {
        finish();
        overridePendingTransition(0, 0);
    }

    public static void finishShare(PlayShareActivity playShareActivity) {
        playShareActivity.finishSilently();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
