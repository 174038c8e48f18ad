/*
 * Clickable span placed over the Privacy Policy text by LoginViewBuilder.setTitleView. A tap hands
 * the builder's activity a supplier of the privacy link, read from the cached init data.
 */
package com.callevex.play.sdk.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.callevex.play.sdk.entity.PlayInitData;
import com.callevex.play.sdk.manager.SharedPrefsHelper;

/**
 * Click span for the Privacy Policy range; the activity opens the privacy policy link.
 */
public class PrivacyPolicySpan extends ClickableSpan {
    private final LoginViewBuilder viewBuilder;

    public PrivacyPolicySpan(LoginViewBuilder viewBuilder) {
        this.viewBuilder = viewBuilder;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Keeps ClickableSpan's default drawing, which applies the link colour and an underline.
        super.updateDrawState(ds);
    }

    @Override
    public void onClick(View widget) {
        // Passes a supplier rather than a string, so the cached link is read only when openLink
        // calls it.
        viewBuilder.activity.openLink(() -> getPrivacyLink());
    }

    public static String getPrivacyLink(){
        PlayInitData initData = SharedPrefsHelper.getInitData();

        // Returns "" when there is no init data or no pubApp; otherwise returns privacyLink as
        // stored, null included.
        if (initData != null && initData.pubApp != null) {
            return initData.pubApp.privacyLink;
        }

        return "";
    }

}
