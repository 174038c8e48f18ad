package com.callevex.play.sdk.utils.listener;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevex.play.sdk.activity.PlayLoginActivity;
import com.callevex.play.sdk.sdkview.LoginRowBuilder;

/**
 * Builds and controls the login sheet's views. Each create*Button returns a LoginRowBuilder for
 * one row; isShowing tells whether the email form shows, and dismiss and showLoading shake its
 * email and password fields.
 */
public interface LoginViewFactory {

    /**
     * Receives both the account and password fields, so a listener can check them together.
     */
    interface LoginInputListener {
        void onInputChanged(EditText editAccount, EditText editPwd);
    }

    /**
     * Shakes the password field of the email form.
     */
    void showLoading();

    void setImageAndText(ImageView loginLogo, TextView loginTitle);

    void setInputListener(LoginInputListener listener);

    /**
     * listener不能为空
     *
     * @return the Facebook row
     */
    LoginRowBuilder createFacebookButton(View.OnClickListener listener);

    /**
     * listener不能为空
     *
     * @return the Twitter row
     */
    LoginRowBuilder createTwitterButton(View.OnClickListener listener);

    /**
     * listener不能为空
     *
     * @return 游客模式
     */
    LoginRowBuilder createGuestButton(View.OnClickListener listener);

    /**
     * listener不能为空
     *
     * @return 手机登录
     */
    LoginRowBuilder createPhoneButton(View.OnClickListener listener);


    /**
     * listener不能为空
     *
     * @return the TikTok row
     */
    LoginRowBuilder createTiktokButton(View.OnClickListener listener);

    void setOnClickListener(View.OnClickListener listener);

    View createLogoView(FrameLayout mFlContentView);

    TextView createTitleView(FrameLayout mFlContentView);

    void setTitleView(TextView view);

    /**
     * The answer depends on whether a title is shown.
     */
    int getTopPadding(boolean hasTittle);

    ImageView createImageView(int resource, FrameLayout mFlContentView);

    TextView getSubTitleView();

    int getBottomPadding(FrameLayout mFlContentView);

    boolean isShowing();

    void dismiss();

    /**
     * Links the factory to the login activity and the Handler it passes in.
     */
    void bindActivity(PlayLoginActivity activity, Handler mHandler);
}
