/*
 * Declares the steps for building a login row: add the icon, build the label sized around it and
 * add it, create the row's layout params, add a spacer, or do all of it at once in addLoginRow.
 */
package com.callevex.play.sdk.sdkview;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

public interface LoginRowFactory {
    /**
     * 1.添加第一个icon
     */

    int addIcon(Context context, int h, @DrawableRes int iconRes);


    /**
     * 2.添加label
     */
    TextView createLabel(Context context, String loginText, int rightPadding);

    void addLabelToRow(int w);


    /**
     * 3.创建登录指定大小布局
     */
    LinearLayout.LayoutParams createRowParams(int w, int h);


    void addSpacer(Context context);

    void addLoginRow(Context context, int w, int h, LinearLayout loginLayout, int iconRes, String loginText);
}
