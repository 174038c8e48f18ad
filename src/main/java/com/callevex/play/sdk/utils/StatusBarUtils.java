/*
 * Changes window flags and decor-view system UI flags to make the status bar transparent or light,
 * and reads its height from the platform dimension. setImmersive can be called again on the same
 * activity. It reuses its overlay view, and a view tag ensures needOffsetView is shifted only
 * once.
 */
package com.callevex.play.sdk.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.callevex.play.sdk.R;

/**
 * Status bar modes for the SDK's web page screen (PlayTermsActivity).
 */
public class StatusBarUtils {

    /**
     * Lets the content draw under a transparent status bar. A view with id
     * sdk_statusbarutil_translucent_view, as tall as the status bar, lies over it and is shaded
     * black with statusBarAlpha (0-255; 0 leaves it clear). needOffsetView, when given, is moved
     * down by the status bar height once, so that it stays below the bar.
     */
    public static void setImmersive(Activity activity, int statusBarAlpha, View needOffsetView) {
        Window window = activity.getWindow();
        // Clearing FLAG_TRANSLUCENT_STATUS and adding DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets
        // setStatusBarColor take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        // LAYOUT_FULLSCREEN lets the content start at the top edge behind the bar, and
        // LAYOUT_STABLE keeps the insets steady. The new flags are ORed into the existing ones
        // rather than replacing them.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        int statusBarHeight = getStatusBarHeight(activity);
        // The overlay is added to the decor view itself, after the content, so it draws on top at
        // the top edge.
        ViewGroup content = (ViewGroup) decorView;
        View translucentView = content.findViewById(R.id.sdk_statusbarutil_translucent_view);
        // On later calls the overlay is found again, so repeated calls recolor one view instead of
        // stacking new ones.
        if (translucentView == null) {
            translucentView = new View(activity);
            translucentView.setId(R.id.sdk_statusbarutil_translucent_view);
            content.addView(translucentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));
        }
        translucentView.setVisibility(View.VISIBLE);
        // For example, statusBarAlpha 112 gives black at about 44% opacity (112/255).
        translucentView.setBackgroundColor(Color.argb(statusBarAlpha, 0, 0, 0));

        // The tag marks a view that was already shifted, so a second call adds no further height.
        // Views whose layout params have no margins are left alone.
        if (needOffsetView != null && needOffsetView.getTag(R.id.sdk_statusbarutil_translucent_view) == null
                && needOffsetView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) needOffsetView.getLayoutParams();
            // With a 24px status bar and a topMargin of 10, the view's top margin becomes 34.
            lp.topMargin += statusBarHeight;
            needOffsetView.setLayoutParams(lp);
            needOffsetView.setTag(R.id.sdk_statusbarutil_translucent_view, Boolean.TRUE);
        }
    }

    /**
     * A light status bar: dark icons and text (API 23 and up; older systems keep light icons).
     */
    public static void setLightStatusBar(Activity activity) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The platform dimension is looked up by name; when it is not found the height is 0.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
