/*
 * Shows a Facebook link-share dialog for a given URL and quote, then closes without animation.
 * start passes both strings as extras. onCreate takes them from saved state or the intent, builds
 * a ShareLinkContent and registers a callback whose success, cancel and error paths all call
 * finishShare. onActivityResult forwards results to callbackManager so the Facebook SDK can
 * deliver that callback.
 */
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
     * Extra and saved-state key for the quote; its string equals
     * PlaySelectImgActivity.imagePathKey, and linkUrlKey below equals jsonMsgKey.
     */
    public static String quoteKey = "TAG_DATA_IMAGEPATH";
    public static String linkUrlKey = "TAG_DATA_JSONMSG";

    public FrameLayout rootLayout;
    public String linkUrl;
    public String quote;
    public ImageView imageView;
    /**
     * Created only when both strings are present; it stays null when the activity finishes early,
     * hence the null check in onActivityResult.
     */
    public CallbackManager callbackManager;

    /**
     * Same layout as in PlaySelectImgActivity: a white background, an empty stretched image view
     * and a loading view shown while the share dialog is up.
     */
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

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createContentLayout());
        // Saved state is read first and the intent fills only the fields still empty, the reverse
        // of PlaySelectImgActivity's order.
        if (null != savedInstanceState) {
            linkUrl = savedInstanceState.getString(linkUrlKey, linkUrl);
            quote = savedInstanceState.getString(quoteKey, quote);
        }

        if (TextUtils.isEmpty(quote)) {
            quote = getIntent().getStringExtra(quoteKey);
        }

        if (TextUtils.isEmpty(linkUrl)) {
            linkUrl = getIntent().getStringExtra(linkUrlKey);
        }
        // Both the quote and the link are required; if either is null or empty, no dialog is shown
        // and the activity closes without animation.
        if (TextUtils.isEmpty(quote) || TextUtils.isEmpty(linkUrl)) {
            finishSilently();
        } else {
            callbackManager = CallbackManager.Factory.create();
            ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
            // Uri.parse does not validate its input, so any non-empty string becomes the content
            // URL.
            Uri uri = Uri.parse(linkUrl);
            builder.setContentUrl(uri);
            builder.setQuote(quote);
            ShareLinkContent linkContent = builder.build();
            ShareDialog shareDialog = new ShareDialog(this);
            FacebookCallback<Sharer.Result> callback = new FacebookCallback<Sharer.Result>() {
                // This method is not part of FacebookCallback; onSuccess delegates to it, and like
                // the other two paths it ends in finishShare.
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
            // The callback is registered before show, so a result routed through onActivityResult
            // reaches it.
            shareDialog.registerCallback(callbackManager, callback);
            shareDialog.show(linkContent);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(linkUrl)) {
            outState.putString(linkUrlKey, linkUrl);
        }
        if (!TextUtils.isEmpty(quote)) {
            outState.putString(quoteKey, quote);
        }
    }

    /**
     * NEW_TASK allows a start from any context; only an Activity caller has its transition
     * animation removed.
     */
    public static void start(Context context, String quote, String linkUrl) {
        Intent intent = new Intent(context, PlayShareActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(quoteKey, quote);
        intent.putExtra(linkUrlKey, linkUrl);
        context.startActivity(intent);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * finish followed by overridePendingTransition(0, 0) closes the activity without an exit
     * animation.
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
