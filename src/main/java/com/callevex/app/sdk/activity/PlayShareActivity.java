/*
 * Shows a share dialog for a link and finishes without animation once the dialog reports success,
 * cancel or error. start passes two strings as extras; despite the key names, the second is shared
 * as the content URL and the first as the quote text. onCreate prefers values restored from saved
 * state over the intent, and onSaveInstanceState stores them back. onActivityResult forwards
 * results to the callback manager so the share callback can fire. If either value is empty the
 * activity finishes immediately.
 */
package com.callevex.app.sdk.activity;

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
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.callevex.app.sdk.utils.Logger;
import com.callevex.app.sdk.view.PlayLoadingView;

public class PlayShareActivity extends PlayActivity {

    private FrameLayout rootLayout;

    /**
     * Created only when both values are present; otherwise it stays null, which onActivityResult
     * checks before forwarding.
     */
    private CallbackManager callbackManager;

    private ImageView imageView;

    private String imagePath, linkUrl;

    private static String imagePathKey, jsonMsgKey;

    static {
        imagePathKey = "TAG_DATA_IMAGEPATH";
        jsonMsgKey = "TAG_DATA_JSONMSG";
    }

    /**
     * Static entry used by all three share callbacks so every outcome closes the screen the same
     * way.
     */
    public static void finishFromShare(PlayShareActivity act) {
        act.finishSilently();
    }

    private void finishSilently() {
        finish();
        // Zero resource ids remove the exit animation.
        overridePendingTransition(0, 0);
    }

    private FrameLayout createLayout() {
        rootLayout = new FrameLayout(this);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        rootLayout.addView(imageView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setBackgroundColor(Color.WHITE);
        PlayLoadingView playLoadingView = new PlayLoadingView(this);
        rootLayout.addView(playLoadingView);
        return rootLayout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CallbackManager manager = callbackManager;
        if (manager != null) {
            // Forwarding lets the share dialog deliver its outcome to shareCallback registered in
            // onCreate.
            manager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createLayout());
        //数据恢复
        if (savedInstanceState != null) {
            // Passing the current field as the default keeps it when the bundle lacks the key.
            imagePath = savedInstanceState.getString(imagePathKey, imagePath);
            linkUrl = savedInstanceState.getString(jsonMsgKey, linkUrl);
        }
        //常规检测
        if (TextUtils.isEmpty(imagePath)) {
            imagePath = getIntent().getStringExtra(imagePathKey);
        }
        if (TextUtils.isEmpty(linkUrl)) {
            linkUrl = getIntent().getStringExtra(jsonMsgKey);
        }
        if (!TextUtils.isEmpty(imagePath) && !TextUtils.isEmpty(linkUrl)) {
            callbackManager = new CallbackManagerImpl();
            ShareLinkContent.Builder shareBuilder = new ShareLinkContent.Builder();
            shareBuilder.setContentUrl(Uri.parse(linkUrl));
            // The quote carries the path string as text; no image file is attached to the share.
            shareBuilder.setQuote(imagePath);
            ShareLinkContent shareLinkContent = shareBuilder.build();
            ShareDialog shareDialog = new ShareDialog(this);
            FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    Logger.info("facebook share success");
                    finishFromShare(PlayShareActivity.this);
                }

                @Override
                public void onCancel() {
                    Logger.error("facebook share onCancel");
                    finishFromShare(PlayShareActivity.this);
                }

                @Override
                public void onError(@NonNull FacebookException e) {
                    Logger.error("facebook share onError " + (e == null ? "" : e.toString()));
                    finishFromShare(PlayShareActivity.this);
                }
            };
            // Only the first callback manager registered on the dialog is kept.
            shareDialog.registerCallback(callbackManager, shareCallback);
            shareDialog.show(shareLinkContent);
            return;
        }
        // Reached when either value is empty: the activity closes without showing anything.
        finishSilently();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(linkUrl)) {
            outState.putString(jsonMsgKey, linkUrl);
        }
        if (!TextUtils.isEmpty(imagePath)) {
            outState.putString(imagePathKey, imagePath);
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the screen; the transition override
     * applies only for an activity caller.
     */
    public static void start(Context context, String imgPath, String jsonMsg) {
        Intent intent = new Intent(context, PlayShareActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(imagePathKey, imgPath);
        intent.putExtra(jsonMsgKey, jsonMsg);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

}
