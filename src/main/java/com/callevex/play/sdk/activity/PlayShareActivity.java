package com.callevex.play.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.callevex.play.sdk.utils.PlayLog;
import com.callevex.play.sdk.view.PlayLoadingView;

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
            callbackManager.onActivityResult(requestCode, resultCode, data);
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
            callbackManager = CallbackManager.Factory.create();
            ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
            // jsonMsg is parsed as the shared link URL and imagePath becomes the share text.
            Uri uri = Uri.parse(jsonMsg);
            builder.setContentUrl(uri);
            builder.setQuote(imagePath);
            ShareLinkContent linkContent = builder.build();
            ShareDialog shareDialog = new ShareDialog(this);
            CallbackManager manager = callbackManager;
            FacebookCallback<Sharer.Result> callback = new FacebookCallback<Sharer.Result>() {
                public void onShareSuccess(Sharer.Result result) {
                    PlayLog.logInfo("facebook share success");
                    finishShare(PlayShareActivity.this);
                }

                @Override
                public void onCancel() {
                    PlayLog.logErrorMessage("facebook share onCancel");
                    finishShare(PlayShareActivity.this);
                }

                @Override
                public void onError(@NonNull FacebookException error) {
                    PlayLog.logErrorMessage("facebook share onError " + (null == error ? "" : error.toString()));
                    finishShare(PlayShareActivity.this);
                }

                @Override
                public void onSuccess(Sharer.Result result) {
                    onShareSuccess(result);
                }
            };
            // Success, cancel and error all finish the activity, so it lives for one share.
            shareDialog.registerCallback(manager, callback);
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
