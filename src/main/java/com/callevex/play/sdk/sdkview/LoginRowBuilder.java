/*
 * Builds one login button row and appends it to the caller's LinearLayout, sized as fractions of w
 * and h. The row is a brand-colored horizontal layout holding a platform icon and a centered
 * label. addLoginRow must run before bindClick, addSpacer or the getters, because they all work on
 * the buttonLayout and labelView it stores. bindClick guards the row with a 600 ms click lock and
 * forwards a click only when the agreement check box is selected.
 */
package com.callevex.play.sdk.sdkview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import api.PlayAppConfig;

import com.callevex.play.sdk.manager.LanguageManager;
import com.callevex.play.sdk.utils.FontUtils;
import com.callevex.play.sdk.utils.ToastUtils;
import com.callevex.play.sdk.view.PlayLoginBtnBackLayout;

public class LoginRowBuilder implements LoginRowFactory {


    /**
     * Set on each accepted click and cleared by unlockTask; while it is true, further clicks on
     * the row are dropped.
     */
    public boolean clickLocked = false;
    /**
     * Posted 600 ms after an accepted click to clear clickLocked; getUnlockRunnable returns this
     * same instance.
     */
    public Runnable unlockTask = new Runnable() {
        @Override
        public void run() {
            clickLocked = false;
        }
    };


    /**
     * Set by addLoginRow and replaced on each call, so after several rows these refer to the last
     * row built.
     */
    public PlayLoginBtnBackLayout buttonLayout;
    public TextView labelView;


    @NonNull
    public final PlayLoginBtnBackLayout createButtonLayout(Context context) {
        PlayLoginBtnBackLayout layout = new PlayLoginBtnBackLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setColorBack(Color.parseColor(PlayAppConfig.getBrandColor()));
        return layout;
    }


    @Override
    public void addLoginRow(Context context, int w, int h, LinearLayout loginLayout, int iconRes, String loginText) {
        // The order matters: addIcon and addLabelToRow add children to buttonLayout, so it must
        // exist first, and the icon's width is needed as the label's right padding.
        buttonLayout = createButtonLayout(context);
        int iconWidth = addIcon(context, h, iconRes);
        labelView = createLabel(context, loginText, iconWidth);
        addLabelToRow(w);
        LinearLayout.LayoutParams rowParams = createRowParams(w, h);
        loginLayout.addView(buttonLayout, rowParams);
    }

    public PlayLoginBtnBackLayout getButtonLayout() {
        return buttonLayout;
    }

    public void bindClick(Context context, Handler handler, ImageView checkBox, View.OnClickListener listener) {
        buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickLocked) {
                    return;
                }
                // The lock is taken before the check-box test, so even a rejected click blocks the
                // next one for 600 ms.
                clickLocked = true;
                //一段时间之后可以正常操作
                handler.postDelayed(unlockTask, 600);

                // 1.没有勾选,提示
                if (!checkBox.isSelected()) {
                    // When no localized text exists for the loginHint key, the built-in English
                    // hint is shown instead.
                    String loginHint = LanguageManager.getLocalizedText("loginHint");
                    ToastUtils.show(context.getApplicationContext(), TextUtils.isEmpty(loginHint) ? "Please read the privacy policy and user agreement carefully, and try after checking agree" : loginHint);
                    return;
                }

                // 2.已经勾选,进行登录
                listener.onClick(v);
            }
        });

    }

    @Override
    public void addSpacer(Context context) {
        View spacer = new View(context);
        LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(0, 0);
        // A zero-width view with weight 1 takes the row's leftover space and pushes any later
        // children to the far end.
        spacerParams.weight = 1;
        buttonLayout.addView(spacer, spacerParams);
    }

    @Override
    public int addIcon(Context context, int h, int iconRes) {
        ImageView platformIcon = new ImageView(context);

        // icon宽高按布局高度比例计算
        int iconSize = (int) (0.045f * h);
        platformIcon.setImageResource(iconRes);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        iconParams.gravity = Gravity.CENTER_VERTICAL;
        iconParams.leftMargin = (int) (0.01f * h);
        buttonLayout.addView(platformIcon, iconParams);
        // Returns the horizontal space the icon takes, margin plus size; for h = 2000 that is 20 +
        // 90 = 110 px.
        return iconParams.leftMargin + iconSize;
    }

    @Override
    public TextView createLabel(Context context, String loginText, int rightPadding) {
        TextView labelView = new TextView(context);
        /**
         * textSize: 14dp
         */
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        labelView.setTextColor(Color.parseColor("#333333"));
        labelView.setText(loginText);
        labelView.setGravity(Gravity.CENTER_HORIZONTAL);
        Typeface font = FontUtils.getTypeface();
        labelView.setTypeface(font);
        // Right padding equal to the icon's width balances the icon on the left, so the centered
        // text sits in the middle of the whole row.
        labelView.setPadding(0, 0, rightPadding, 0);
        return labelView;
    }

    @Override
    public void addLabelToRow(int w) {
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.gravity = Gravity.CENTER_VERTICAL;
        buttonLayout.addView(labelView, labelParams);
    }

    @Override
    public LinearLayout.LayoutParams createRowParams(int w, int h) {
        // For w = 1000 and h = 2000, the row is 740 by 120 px with a 40 px top margin.
        int width = (int) (0.74f * w);
        int height = (int) (0.06f * h);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        //水平居中
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = (int) (0.02f * h);
        return params;
    }

    public Runnable getUnlockRunnable() {

        return unlockTask;
    }

    public TextView getLabelView() {
        return labelView;
    }
}
