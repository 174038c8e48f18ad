/*
 * Three hooks, each returning a boolean: one receives a Context with a PlayGoLoginUI, one an
 * ImageView, one a TextView.
 */
package com.callevex.app.sdk.listener;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevex.app.sdk.enpty.PlayGoLoginUI;

public interface PlayUIViewInterceptor
{
    boolean createLoginRootView(final Context context, final PlayGoLoginUI goLoginUI);

    boolean initLoginTopImgView(ImageView googleUserView);

    boolean initLoginTopTextView(TextView textView);
}
