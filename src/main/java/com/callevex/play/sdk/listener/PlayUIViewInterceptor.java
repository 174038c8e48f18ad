/*
 * Hooks that let an implementer customize the views of the login screen. Each boolean method
 * returns a flag for the view it is given. initLoginTopImgView also receives an int array holding
 * the top image's location.
 */
package com.callevex.play.sdk.listener;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevex.play.sdk.entity.PlayLoginUI;

public interface PlayUIViewInterceptor extends PlayListener {
    boolean createLoginRootView(Context context, PlayLoginUI loginUI);
    void createLoginWithEmailBtn(TextView textView);

    boolean initLoginTopImgView(ImageView loginTopImgView, int[] topImageLocation);

    boolean initLoginTopTextView(TextView loginTopTextView);
}
