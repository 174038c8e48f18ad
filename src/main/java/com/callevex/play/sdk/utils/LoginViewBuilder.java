/*
 * Builds the SDK login screen in code for PlayLoginActivity. bindActivity must run first: it
 * stores the activity and handler, creates the agree check icon and a white vertical root holding
 * two columns, a visible login-options column and a hidden email form, and reads the screen size
 * that every later size is scaled from. createImageView places the logo and records logoBottom,
 * which createTitleView reads, so the logo must be built before the title. getBottomPadding
 * attaches the root at the bottom of the container and returns the height left above it, and
 * getTopPadding switches which column shows. The form's login button forwards its two fields only
 * when the agree icon is selected, and the two shake methods animate the form's first and second
 * child.
 */
package com.callevex.play.sdk.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.PlayAppConfig;
import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.R;
import com.callevex.play.sdk.activity.PlayLoginActivity;
import com.callevex.play.sdk.dialog.LoadingOverlay;
import com.callevex.play.sdk.listener.PlayUIViewInterceptor;
import com.callevex.play.sdk.manager.LanguageManager;
import com.callevex.play.sdk.manager.SdkManager;
import com.callevex.play.sdk.manager.UpdateDialogHelper;
import com.callevex.play.sdk.sdkview.LoginRowBuilder;
import com.callevex.play.sdk.utils.listener.LoginViewFactory;

public class LoginViewBuilder implements LoginViewFactory {

    /**
     * Pixel y of the logo's bottom edge inside the container, written by createImageView and read
     * by createTitleView; it stays 0 until the logo is built.
     */
    public int logoBottom;
    public PlayLoginActivity activity;
    public int screenHeight;
    public int screenWidth;
    public Handler handler;
    public LinearLayout loginOptions;
    /**
     * Its selected state records whether the user accepted the terms. toggleCheck flips it, and
     * the email login button refuses to proceed while it is unselected.
     */
    public ImageView agreeCheckIcon;
    /**
     * setInputListener fills this in a fixed order: email field at index 0, password at 1, login
     * button at 2. dismiss and showLoading rely on those indices.
     */
    public LinearLayout formLayout;
    public LinearLayout rootLayout;

    public static PlayLoginActivity getActivity(LoginViewBuilder builder) {
        return builder.activity;
    }

    @Override
    public LoginRowBuilder createFacebookButton(View.OnClickListener listener) {
        // Clears any existing Facebook session before the row is built. An exception here is only
        // printed, so the row is still created.
        try {
            com.facebook.login.LoginManager.getInstance().logOut();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoginRowBuilder loginRowBuilder = new LoginRowBuilder();
        loginRowBuilder.addLoginRow(activity,screenWidth,screenHeight,loginOptions, R.mipmap.play_sdk_app_login_fb_icon,"FACEBOOK");
        loginRowBuilder.bindClick(activity,handler,agreeCheckIcon,listener);

        // The row is always added and bound. When the config disables it, GONE hides it without
        // taking space, and the builder is still returned.
        if (!PlayAppConfig.isFbEnabled()) {
            loginRowBuilder.buttonLayout.setVisibility(View.GONE);
        }

        return loginRowBuilder;

    }

    @Override
    public LoginRowBuilder createTiktokButton(View.OnClickListener listener) {
        LoginRowBuilder loginRowBuilder = new LoginRowBuilder();
        loginRowBuilder.addLoginRow(activity,screenWidth,screenHeight,loginOptions, R.mipmap.play_sdk_app_login_tiktok_icon,"TIK TOK");
        loginRowBuilder.bindClick(activity,handler,agreeCheckIcon,listener);

        if (!PlayAppConfig.isTiktokEnabled()) {
            loginRowBuilder.buttonLayout.setVisibility(View.GONE);
        }

        return loginRowBuilder;

    }

    @Override
    public LoginRowBuilder createGuestButton(View.OnClickListener listener) {
        LoginRowBuilder loginRowBuilder = new LoginRowBuilder();
        // This row shows the Telegram icon and label and is hidden when Telegram is disabled in
        // the config.
        loginRowBuilder.addLoginRow(activity,screenWidth,screenHeight,loginOptions, R.mipmap.play_sdk_app_login_telegram_icon,"TELEGRAM");
        loginRowBuilder.bindClick(activity,handler,agreeCheckIcon,listener);

        if (!PlayAppConfig.isTelegramEnabled()) {
            loginRowBuilder.buttonLayout.setVisibility(View.GONE);
        }

        return loginRowBuilder;

    }

    public int getLogoBottom() {
        return logoBottom;
    }

    @Override
    public LoginRowBuilder createPhoneButton(View.OnClickListener listener) {
        LoginRowBuilder loginRowBuilder = new LoginRowBuilder();
        // This row shows the Google icon and label. No config flag is checked, so it always stays
        // visible.
        loginRowBuilder.addLoginRow(activity,screenWidth,screenHeight,loginOptions, R.mipmap.play_sdk_app_login_google_icon,"GOOGLE");
        loginRowBuilder.bindClick(activity,handler,agreeCheckIcon,listener);

        return loginRowBuilder;

    }


    @Override
    public void setTitleView(TextView value) {
        if (value == null) {
            return;
        }

        // Each of the four pieces falls back to English when the localized text is null or empty,
        // because TextUtils.isEmpty covers both cases.
        String iAgreeToThe = LanguageManager.getLocalizedText("iAgreeToThe");
        if (TextUtils.isEmpty(iAgreeToThe)){
            iAgreeToThe = "I agree to the ";
        }

        String termsOfUse = LanguageManager.getLocalizedText("termsOfUse");
        if (TextUtils.isEmpty(termsOfUse)){
            termsOfUse = "Terms of Use ";
        }

        String andText = LanguageManager.getLocalizedText("andText");
        if (TextUtils.isEmpty(andText)){
            andText = "and ";
        }

        String privacyPolicy = LanguageManager.getLocalizedText("privacyPolicy");
        if (TextUtils.isEmpty(privacyPolicy)){
            privacyPolicy = "Privacy Policy";
        }

        // Span offsets are built from the piece lengths. With the English defaults (15, 13, 4 and
        // 14 chars, 46 in all) the ranges are 0–15 plain, 15–28 Terms, 28–32 plain and 32–46
        // Privacy.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(iAgreeToThe);
        spannableString.append(termsOfUse).append(andText).append(privacyPolicy);

        UserAgreementSpan userAgreementSpan = new UserAgreementSpan(this);
        PrivacyPolicySpan privacyPolicySpan = new PrivacyPolicySpan(this);

        int textColorHyper = Color.parseColor("#5DBFF5");
        int textColor = Color.parseColor("#696969");

        //I agree to the
        spannableString.setSpan(new ForegroundColorSpan(textColor), 0, iAgreeToThe.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Plain words are grey at 10 dip. The two link ranges below are blue at 14 dip, so they
        // stand out.
        spannableString.setSpan(new AbsoluteSizeSpan(10, true), 0, iAgreeToThe.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        //Terms of Use
        spannableString.setSpan(new ForegroundColorSpan(textColorHyper), iAgreeToThe.length(), iAgreeToThe.length() + termsOfUse.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(14, true), iAgreeToThe.length(), iAgreeToThe.length() + termsOfUse.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        //and
        spannableString.setSpan(new ForegroundColorSpan(textColor), iAgreeToThe.length() + termsOfUse.length(), spannableString.length() - privacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(10, true), iAgreeToThe.length() + termsOfUse.length(), spannableString.length() - privacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        //Privacy Policy
        spannableString.setSpan(new ForegroundColorSpan(textColorHyper), spannableString.length() - privacyPolicy.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(14, true), spannableString.length() - privacyPolicy.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);


        //添加clickspan
        spannableString.setSpan(userAgreementSpan, iAgreeToThe.length(), iAgreeToThe.length() + termsOfUse.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableString.setSpan(privacyPolicySpan, spannableString.length() - privacyPolicy.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        value.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans. The
        // highlight is the link blue made translucent.
        value.setMovementMethod(LinkMovementMethod.getInstance());
        value.setHighlightColor(Color.parseColor("#4D5DBFF5"));
        //设置点击对象的文本的颜色
        value.setLinkTextColor(Color.parseColor("#5DBFF5"));
    }

    @Override
    public LoginRowBuilder createTwitterButton(View.OnClickListener listener) {
        LoginRowBuilder loginRowBuilder = new LoginRowBuilder();
        loginRowBuilder.addLoginRow(activity,screenWidth,screenHeight,loginOptions, R.mipmap.play_sdk_app_login_twitter_icon,"TWITTER");
        loginRowBuilder.bindClick(activity,handler,agreeCheckIcon,listener);

        if (!PlayAppConfig.isTwitterEnabled()) {
            loginRowBuilder.buttonLayout.setVisibility(View.GONE);
        }

        return loginRowBuilder;

    }

    @Override
    public TextView createTitleView(FrameLayout contentContainer) {
        TextView textView = new TextView(activity);
        FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity=Gravity.CENTER_HORIZONTAL| Gravity.TOP;
        // Positions the title 20 px below logoBottom, so createImageView has to run before this
        // method or the margin is just 20.
        layoutParams.topMargin=getLogoBottom()+20;
        textView.setAllCaps(true);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTextColor(Color.parseColor("#49485E"));

        PlayUIViewInterceptor uiViewInterceptor = PlaySDk.getInstance().loadUIViewInterceptor();

        // The app label is used when there is no interceptor, when it returns false, or when it
        // throws. In each of those cases any text it set is overwritten.
        if (uiViewInterceptor == null ){
            //使用默认文字
            textView.setText(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
        }else {
            boolean intercept = false;

            try {
                intercept = uiViewInterceptor.initLoginTopTextView(textView);
            }catch (Exception e) {
                e.printStackTrace();
            }

            if (!intercept){
                //未拦截
                //使用默认文字
                textView.setText(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
            }
        }

        contentContainer.addView(textView,layoutParams);

        return textView;
    }

    @Override
    public void dismiss() {
        // shake the email field
        try {
            // Returns null when the form has no children yet, so nothing animates before
            // setInputListener has built the email field.
            View loginWithEmail = formLayout.getChildAt(0);
            if (loginWithEmail != null) {
                float left = UpdateDialogHelper.dpToPx(PlaySDk.getInstance().loadContext(), 20);
                float middle = UpdateDialogHelper.dpToPx(PlaySDk.getInstance().loadContext(), 10);
                float small = UpdateDialogHelper.dpToPx(PlaySDk.getInstance().loadContext(), 5);
                // Keyframes swing ±20 dp, then ±10 dp, then ±5 dp, over 400 ms, and end at 0 so
                // the field settles back in place.
                ObjectAnimator translationX = ObjectAnimator.ofFloat(loginWithEmail, View.TRANSLATION_X, 0, -left,left,-left,left,-middle,middle,-small,small,0);
                translationX.setDuration(400);
                translationX.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        loginWithEmail.setSelected(false);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // The field is selected for the length of the shake and cleared when it
                        // ends.
                        loginWithEmail.setSelected(true);
                    }
                });
                translationX.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public static ImageView getAgreeCheckIcon(LoginViewBuilder builder) {
        return builder.agreeCheckIcon;
    }

    @Override
    public TextView getSubTitleView() {
        LinearLayout linearLayout=new LinearLayout(activity);
        // Builds the agreement row: the check icon followed by the agreement text. It is added to
        // rootLayout after the options and form columns.
        int padding = (int) (screenWidth*0.027f);
        linearLayout.setPadding(padding,0,padding,0);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin= (int) (screenHeight*0.03);
        layoutParams.bottomMargin= (int) (screenHeight*0.04);
        agreeCheckIcon.setOnClickListener(v -> toggleCheck(v));
        // The icon starts unselected, because it is a fresh ImageView, and shows the unchecked
        // image to match.
        agreeCheckIcon.setImageResource(R.mipmap.play_sdk_app_login_check_fase_icon);
        int width=(int) (screenWidth*0.04f);
        // The tap box is twice `width`, with padding shrinking the drawn icon. At screenWidth
        // 1080: width 43, box 86×86, padding left 22, right 21, top and bottom 21.
        agreeCheckIcon.setPadding(width-(int) (screenWidth*0.02f),width/2,(int) (screenWidth*0.02f),width/2);
        LinearLayout.LayoutParams checkParams=new LinearLayout.LayoutParams(width*2,width*2);
        checkParams.gravity= Gravity.CENTER_VERTICAL;
        linearLayout.addView(agreeCheckIcon,checkParams);
        TextView textView = new TextView(activity);
        setTitleView(textView);
        LinearLayout.LayoutParams textParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.gravity=Gravity.CENTER_VERTICAL;
        linearLayout.addView(textView,textParams);
        rootLayout.addView(linearLayout,layoutParams);

        return textView;

    }

    @Override
    public boolean isShowing() {
        // True while the email form, not the option list, is the visible column.
        return formLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public int getTopPadding(boolean isSetDefaultAnimation) {
        // True shows the email form and hides the options; false does the reverse. The return
        // value is always 0.
        if (isSetDefaultAnimation) {
            loginOptions.setVisibility(View.GONE);
            formLayout.setVisibility(View.VISIBLE);
        } else {
            loginOptions.setVisibility(View.VISIBLE);
            formLayout.setVisibility(View.GONE);
        }
        return 0;
    }

    @Override
    public void setInputListener(LoginInputListener inputListener) {

        // The form is built in this order (email, password, login button) because the shake
        // methods find fields by index.
        EditText emailEditText = new EditText(activity);
        emailEditText.setBackgroundResource(R.drawable.play_sdk_login_edittext_email);
        int horizontalPadding= (int) (screenHeight*0.0426f);
        int verticalPadding = (int) (screenHeight*0.0239f);
        emailEditText.setPadding(horizontalPadding,verticalPadding,horizontalPadding,verticalPadding);
        emailEditText.setMinHeight((int) (screenHeight*0.06f));
        emailEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        emailEditText.setTextColor(Color.parseColor("#838383"));
        emailEditText.setGravity(Gravity.CENTER_VERTICAL);
        emailEditText.setHint("Email");
        emailEditText.setHintTextColor(Color.parseColor("#838383"));
        // The same 100-char length filter array is set on both fields.
        InputFilter[] filters = {new InputFilter.LengthFilter(100)};
        emailEditText.setFilters(filters);
        emailEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        emailEditText.setSingleLine();
        LinearLayout.LayoutParams emailParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        emailParams.leftMargin=emailParams.rightMargin= (int) (screenWidth*0.1213f);
        formLayout.addView(emailEditText,emailParams);

        EditText passwordEditText = new EditText(activity);
        passwordEditText.setBackgroundResource(R.drawable.play_sdk_login_edittext_email);
        passwordEditText.setPadding(horizontalPadding,verticalPadding,horizontalPadding,verticalPadding);
        passwordEditText.setMinHeight((int) (screenHeight*0.06f));
        passwordEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        passwordEditText.setTextColor(Color.parseColor("#838383"));
        passwordEditText.setHintTextColor(Color.parseColor("#838383"));
        passwordEditText.setGravity(Gravity.CENTER_VERTICAL);
        passwordEditText.setFilters(filters);
        passwordEditText.setHint("Password");
        passwordEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        passwordEditText.setSingleLine();
        passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The password field's NEXT action hides the keyboard; the email field's token is
                // used because both fields share a window. Returning false leaves the default
                // editor handling in place.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    InputMethodManager imm = (InputMethodManager) PlaySDk.getInstance().loadContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(emailEditText.getWindowToken(), 0);
                }
                return false;
            }
        });

        LinearLayout.LayoutParams passParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        passParams.leftMargin=passParams.rightMargin= (int) (screenWidth*0.1213f);
        passParams.topMargin= (int) (screenHeight*0.0149f);
        formLayout.addView(passwordEditText,passParams);

        PlayUIViewInterceptor uiViewInterceptor = PlaySDk.getInstance().loadUIViewInterceptor();

        TextView loginTextView = new TextView(activity);
        loginTextView.setBackgroundResource(R.drawable.play_sdk_login_btn_email);
        loginTextView.setGravity(Gravity.CENTER);
        loginTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        loginTextView.setTextColor(Color.WHITE);
        loginTextView.setAllCaps(true);
        loginTextView.setTypeface(FontUtils.getTypeface());
        loginTextView.setMinHeight((int) (screenHeight*0.06f));
        loginTextView.setText("login");

        // 初始化按钮
        if (uiViewInterceptor != null) {
            uiViewInterceptor.createLoginWithEmailBtn(loginTextView);
        }

        LinearLayout.LayoutParams loginParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        loginParams.leftMargin=loginParams.rightMargin= (int) (screenWidth*0.1213f);
        loginParams.topMargin= (int) (screenHeight*0.0149f);
        loginTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the agreement ticked, a localized hint (English fallback) is toasted and
                // nothing is forwarded. Otherwise both EditTexts go to the listener as they are,
                // unvalidated.
                if (!agreeCheckIcon.isSelected()) {
                    Context context = PlaySDk.getInstance().loadContext();
                    String loginHint = LanguageManager.getLocalizedText("loginHint");

                    if (TextUtils.isEmpty(loginHint)){
                        loginHint = "Please read the privacy policy and user agreement carefully, and try after checking agree";
                    }

                    ToastUtils.show(context,loginHint);
                    return;
                }
                inputListener.onInputChanged(emailEditText,passwordEditText);
            }
        });
        formLayout.addView(loginTextView,loginParams);

    }

    @Override
    public void showLoading() {
        // shake the password field
        try {
            View loginWithEmail = formLayout.getChildAt(1);
            if (loginWithEmail != null) {
                float left = UpdateDialogHelper.dpToPx(PlaySDk.getInstance().loadContext(), 20);
                float middle = UpdateDialogHelper.dpToPx(PlaySDk.getInstance().loadContext(), 10);
                float small = UpdateDialogHelper.dpToPx(PlaySDk.getInstance().loadContext(), 5);
                ObjectAnimator translationX = ObjectAnimator.ofFloat(loginWithEmail, View.TRANSLATION_X, 0, -left,left,-left,left,-middle,middle,-small,small,0);
                translationX.setDuration(400);
                translationX.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        loginWithEmail.setSelected(false);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        loginWithEmail.setSelected(true);
                    }
                });
                translationX.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindActivity(PlayLoginActivity loginActivity, Handler uiHandler) {
        // Every other method uses the fields set here, so this must be called before any of them.
        activity=loginActivity;
        handler=uiHandler;
        agreeCheckIcon = new ImageView(activity);


        rootLayout = new LinearLayout(activity);
        rootLayout.setBackgroundColor(Color.WHITE);
        rootLayout.setOrientation(LinearLayout.VERTICAL);


        loginOptions = new LinearLayout(activity);
        formLayout = new LinearLayout(activity);

        formLayout.setVisibility(View.GONE);

        loginOptions.setOrientation(LinearLayout.VERTICAL);
        formLayout.setOrientation(LinearLayout.VERTICAL);

        rootLayout.addView(loginOptions);
        rootLayout.addView(formLayout);

        screenWidth = ScreenUtils.getScreenWidth(loginActivity.getApplicationContext());
        screenHeight = ScreenUtils.getScreenHeight(loginActivity.getApplicationContext());
    }

    @Override
    public int getBottomPadding(FrameLayout contentContainer) {
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        rootParams.gravity = Gravity.BOTTOM;
        contentContainer.addView(rootLayout,rootParams);
        // UNSPECIFIED specs let the root report its natural height with no limit from the screen.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        //重新获取 measure 和 layout 分布
        rootLayout.measure(widthMeasureSpec, heightMeasureSpec);
        int height = rootLayout.getMeasuredHeight(); //已经有值
        // The space left above the bottom panel; for example, screenHeight 2000 minus panel 800
        // gives 1200. Rows added after this call are not counted.
        return screenHeight-height;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Adds a "Login With Email" row, icon plus blue text, at the end of the options column;
        // the listener fires on a tap anywhere in the row.
        LinearLayout loginWithEmail=new LinearLayout(activity);
        loginWithEmail.setOrientation(LinearLayout.HORIZONTAL);
        loginWithEmail.setGravity(Gravity.CENTER_VERTICAL);
        loginWithEmail.setOnClickListener(listener);
        loginWithEmail.setPadding(0, (int) (screenHeight*0.0239f),0,0);
        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(R.mipmap.play_sdk_app_login_email_login);
        // Adding 0.5f rounds to the nearest pixel: 1080 × 0.0426 = 46.0, plus 0.5 gives 46.
        int width = (int) (screenWidth*0.0426f + 0.5f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,width);
        loginWithEmail.addView(imageView,layoutParams);

        TextView textView = new TextView(activity);
        textView.setText("Login With Email");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setTextColor(Color.parseColor("#5DBFF5"));
        textView.setTypeface(FontUtils.getTypeface());
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = (int) (screenWidth*0.016f + 0.5f);

        loginWithEmail.addView(textView,textParams);
        LinearLayout.LayoutParams loginEmailParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        loginEmailParams.gravity=Gravity.CENTER_HORIZONTAL;
        loginOptions.addView(loginWithEmail,loginEmailParams);

    }

    public static void toggleCheck(View v) {

        // Flips the selected state, then picks the image from the new state, so the icon and the
        // state stay in step.
        v.setSelected(!v.isSelected());
        if (v.isSelected()) {
            ((ImageView)v).setImageResource(R.mipmap.play_sdk_app_login_check_true_icon);
        }else {
            ((ImageView)v).setImageResource(R.mipmap.play_sdk_app_login_check_fase_icon);
        }

    }

    @Override
    public void setImageAndText(ImageView imageRoot, TextView textView) {

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        rootLayout.measure(widthMeasureSpec, heightMeasureSpec);
        // Re-measures the root the same way getBottomPadding does, giving the free height above
        // the bottom panel.
        int height = ScreenUtils.getScreenHeight(activity.getApplicationContext()) - rootLayout.getMeasuredHeight();

        // The casts expect both views to sit in a FrameLayout, as createImageView and
        // createTitleView place them.
        FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) imageRoot.getLayoutParams();
        // Centres the logo vertically in the free space: free height 1200 and a measured height of
        // 216 give 600 − 108 = 492.
        imageParams.topMargin = height/2  - imageRoot.getMeasuredHeight()/2;
        imageRoot.setLayoutParams(imageParams);

        FrameLayout.LayoutParams textParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
        // Mirrors logoBottom + 20 but uses the imageParams height, so the title sits 20 px under the
        // logo.
        int topMargin = imageParams.height/2 + height/2 + 20;
        textParams.topMargin = topMargin;
        textView.setLayoutParams(textParams);

    }

    @Override
    public ImageView createImageView(int height, FrameLayout contentContainer) {

        // The default logo is a square 20% of screen width, for example 216 px at a width of 1080.
        int width = (int) (screenWidth * 0.2);

        int[] sizeContainer = new int[]{width, width};

        ImageView imageView = new ImageView(activity);

        PlayUIViewInterceptor uiViewInterceptor = PlaySDk.getInstance().loadUIViewInterceptor();

        if (uiViewInterceptor == null ){
            //使用默认图标
            Drawable drawable =  activity.getApplicationInfo().loadIcon(activity.getPackageManager());

            if (drawable != null){
                imageView.setImageDrawable(drawable);
            }
        }else {
            boolean intercept = false;

            try {
                // The interceptor gets the size array and it is read back afterwards, so any size
                // it writes there becomes the logo's size.
                intercept = uiViewInterceptor.initLoginTopImgView(imageView,sizeContainer);
            }catch (Exception e) {
                e.printStackTrace();
            }

            if (!intercept){
                //未拦截
                //使用默认图标
                Drawable drawable =  activity.getApplicationInfo().loadIcon(activity.getPackageManager());

                if (drawable != null){
                    imageView.setImageDrawable(drawable);
                }
            }

        }

        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(sizeContainer[0],sizeContainer[1]);
        // Centres the logo in `height`. With height 1200 and size 216, topMargin = 600 − 108 = 492
        // and logoBottom = 108 + 600 = 708.
        int topMargin = height/2 - sizeContainer[1]/2;
        imageParams.topMargin = topMargin;
        imageParams.gravity=Gravity.CENTER_HORIZONTAL| Gravity.TOP;
        contentContainer.addView(imageView, imageParams);


        //长按 log 文件输出
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // A long press saves the debug log only in the app test mode. Returning false
                // leaves the long press unconsumed.
                if (SdkManager.getInstance().appTestMode){
                    //长按保存日志
                    PlaySDk.getInstance().loadAppDebugLogSaveFile();
                }

                return false;
            }
        });

        // Stored for createTitleView, which puts the title 20 px below this.
        logoBottom = sizeContainer[1]/2 + height/2;

        return imageView;
    }

    @Override
    public View createLogoView(FrameLayout contentContainer) {

        // Builds the loading overlay, not a logo. It starts GONE and is returned so the caller can
        // show it.
        View loadingView = LoadingOverlay.createLoadingOverlay(activity);
        loadingView.setVisibility(View.GONE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity=Gravity.CENTER;
        contentContainer.addView(loadingView);

        return loadingView;
    }


}
