/*
 * Builds a full-screen overlay view with a PlayLoadingView centered in it. The method only creates
 * and returns the view; the caller is responsible for adding it to a parent and removing it.
 */
package com.callevex.play.sdk.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.callevex.play.sdk.view.PlayLoadingView;

public class LoadingOverlay {

    public static View createLoadingOverlay(Context context) {
        // 创建一个遮罩层
        FrameLayout overlay = new FrameLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.CENTER;
        PlayLoadingView loadingIcon = new PlayLoadingView(context);
        overlay.addView(loadingIcon,params);
        // 遮罩层铺满父布局
        overlay.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        // Alpha 10 out of 255 is about 4% black, so the screen behind stays almost fully visible.
        overlay.setBackgroundColor(Color.argb(10, 0, 0, 0)); // 设置半透明背景
        // A clickable overlay consumes taps, so views underneath do not react while it is showing.
        overlay.setClickable(true); // 遮罩层可点击
        return overlay;
    }

}
