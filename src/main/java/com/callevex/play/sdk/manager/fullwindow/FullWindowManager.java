/*
 * Adds one overlay view to the WindowManager and removes it again, keeping the view and the
 * manager in instance fields that show, hide and release share. show checks the overlay
 * permission, removes any earlier view, builds a fresh card and adds it. hide clears the field
 * before removing, so repeated calls do nothing. The static helpers check and request the overlay
 * permission apart from any instance. Whether value is empty decides if the card shows the coin
 * layout or the start layout.
 */
package com.callevex.play.sdk.manager.fullwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.callevex.play.sdk.R;
import com.callevex.play.sdk.manager.LanguageManager;
import com.callevex.play.sdk.manager.UpdateDialogHelper;
import com.callevex.play.sdk.utils.FontUtils;
import com.callevex.play.sdk.utils.PlayLog;
import com.callevex.play.sdk.utils.ScreenUtils;

/**
 * The window shown over other apps (SYSTEM_ALERT_WINDOW): the coin window after a reward, or the
 * start page while the offer's app is being opened. It sits at the top of the screen, lets touches
 * outside it through, and closes when tapped. Call its instance methods on the main thread.
 */
public class FullWindowManager {

    /**
     * Set by show and cleared by release. hide needs it to remove the view.
     */
    private WindowManager windowManager;
    /**
     * The view now added, or null.
     */
    private View windowView;

    /**
     * FullWindowHolder.get() and INSTANCE give the one shared instance, created the first time the
     * holder class is used.
     */
    public static class FullWindowHolder {
        public static final FullWindowManager INSTANCE = new FullWindowManager();

        public static FullWindowManager get() {
            return INSTANCE;
        }
    }

    /**
     * Whether this app may draw over other apps.
     */
    public static boolean handleFullWindow(Context context) {
        // Before API 23 the overlay permission is granted at install, so no runtime check is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // A null context counts as no permission.
        return context != null && Settings.canDrawOverlays(context);
    }

    /**
     * Opens the system page where the user lets this app draw over other apps.
     */
    public static void requestFullWindow(Context context) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        try {
            // The package: URI opens this app's own entry in the overlay settings.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
            // NEW_TASK lets this start from a Context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            PlayLog.logError("open overlay settings failed", e);
            try {
                // If the targeted intent cannot be started, this opens the general overlay list
                // instead, without the package URI.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Shows the coin window for value with the offer icon imageUrl, or the start page when value
     * is empty. Replaces a window already shown; does nothing without the overlay permission.
     */
    public void show(Context context, String value, String imageUrl) {
        if (context == null) {
            return;
        }
        // Everything below works with the application context, so the view and its click handler
        // keep no reference to the caller's Activity.
        Context app = context.getApplicationContext();
        if (!handleFullWindow(app)) {
            PlayLog.logVerbose("full window: no overlay permission");
            return;
        }
        // Removing first keeps at most one overlay on screen. Without this, the earlier view would
        // stay visible with no field pointing to it.
        hide(app);
        try {
            windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
            View view = buildView(app, value, imageUrl);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            // TYPE_APPLICATION_OVERLAY is required from API 26. Older versions use TYPE_PHONE.
            lp.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;
            lp.format = PixelFormat.TRANSLUCENT;
            // NOT_FOCUSABLE leaves key input with the app underneath, and NOT_TOUCH_MODAL passes
            // touches outside the card through to it.
            lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            // With TOP gravity, y is an offset down from the top edge, here 40dp.
            lp.y = UpdateDialogHelper.dpToPx(app, 40);
            windowManager.addView(view, lp);
            // Recorded only after addView succeeds, so hide never tries to remove a view that was
            // not added.
            windowView = view;
        } catch (Exception e) {
            PlayLog.logError("full window show failed", e);
            windowView = null;
        }
    }

    /**
     * Removes the window if one is shown.
     */
    public void hide(Context context) {
        // The field is cleared before removal, so a repeated call, such as a second tap, returns
        // early.
        View view = windowView;
        windowView = null;
        if (view == null || windowManager == null) {
            return;
        }
        try {
            // Skips a view that is no longer attached, which removeViewImmediate would reject.
            if (view.isAttachedToWindow()) {
                windowManager.removeViewImmediate(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the window and lets go of the window manager.
     */
    public void release(Context context) {
        hide(context);
        // show gets the WindowManager again on its next call.
        windowManager = null;
    }

    /**
     * [state icon] [title / message] [offer icon] [close]. The offer icon has the size and crop that
     * TimeTaskHandler preloads through ImageManager.
     */
    private View buildView(Context context, String value, String imageUrl) {
        // A null or empty value picks the start layout. Any other value is the coin amount and is
        // shown as the title.
        boolean start = TextUtils.isEmpty(value);
        int pad = UpdateDialogHelper.dpToPx(context, 12);

        FrameLayout root = new FrameLayout(context);
        root.setPadding(UpdateDialogHelper.dpToPx(context, 16), 0, UpdateDialogHelper.dpToPx(context, 16), 0);

        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.HORIZONTAL);
        card.setGravity(Gravity.CENTER_VERTICAL);
        card.setBackgroundResource(R.drawable.play_sdk_offer_full_window_back);
        card.setPadding(pad, pad, pad, pad);
        root.addView(card, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        ImageView state = new ImageView(context);
        state.setImageResource(start ? R.mipmap.play_sdk_full_window_start_icon : R.mipmap.play_sdk_full_window_complete_icon);
        int stateSize = UpdateDialogHelper.dpToPx(context, 40);
        card.addView(state, new LinearLayout.LayoutParams(stateSize, stateSize));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        // Zero width with weight 1 lets the text column take all the space between the icons.
        LinearLayout.LayoutParams textsLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        textsLp.leftMargin = pad;
        textsLp.rightMargin = pad;
        card.addView(texts, textsLp);

        TextView title = new TextView(context);
        title.setTypeface(FontUtils.getTypeface());
        title.setTextSize(18);
        if (start) {
            title.setText(textOf(LanguageManager.FULL_START_MSG));
        } else {
            title.setText(value);
            title.setBackgroundResource(R.drawable.play_sdk_full_window_money_end_back);
            title.setPadding(pad, 0, pad, 0);
        }
        texts.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView message = new TextView(context);
        message.setTextSize(14);
        message.setText(textOf(start ? LanguageManager.START_PAGE_MSG : LanguageManager.COINS_MSG));
        texts.addView(message, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        if (!TextUtils.isEmpty(imageUrl)) {
            ImageView icon = new ImageView(context);
            // 6.8% of the screen width: for example, 1080 px gives (int) 73.44 = 73 px square.
            int size = (int) (ScreenUtils.getScreenWidth(context) * 0.068);
            card.addView(icon, new LinearLayout.LayoutParams(size, size));
            // Glide loads into the view without blocking. override decodes the image at the view's
            // own size.
            Glide.with(context).load(imageUrl).centerCrop().override(size, size).into(icon);
        }

        ImageView close = new ImageView(context);
        close.setImageResource(R.mipmap.play_sdk_close);
        int closeSize = UpdateDialogHelper.dpToPx(context, 24);
        LinearLayout.LayoutParams closeLp = new LinearLayout.LayoutParams(closeSize, closeSize);
        closeLp.leftMargin = pad;
        card.addView(close, closeLp);

        // hide ignores its Context, so app is passed here only to match the signature.
        final Context app = context;
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide(app);
            }
        };
        close.setOnClickListener(dismiss);
        // A tap anywhere on the card closes the window, not only a tap on the close icon.
        card.setOnClickListener(dismiss);
        return root;
    }

    /**
     * A missing translation becomes an empty string, so the TextView never gets null text.
     */
    private static String textOf(String key) {
        String text = LanguageManager.getLocalizedText(key);
        return text == null ? "" : text;
    }
}
