/*
 * Bundles the click handlers for two login buttons, a flag that says whether the second button is
 * enabled, and a container view that is set after construction.
 */
package com.callevex.play.sdk.entity;

import android.view.View;
import android.view.ViewGroup;

public class PlayLoginUI extends PlayData {

    /**
     * The constructor does not set this; it stays null until setViewGroup is called.
     */
    private ViewGroup mViewGroup;
    private View.OnClickListener googleLogin, facebookLogin;
    /**
     * Fixed at construction, since there is no setter.
     */
    private boolean facebookEnable;

    public PlayLoginUI(boolean facebookEnable, View.OnClickListener googleLogin, View.OnClickListener facebookLogin) {
        this.facebookEnable = facebookEnable;
        this.googleLogin = googleLogin;
        this.facebookLogin = facebookLogin;
    }

    public View.OnClickListener getFacebookLogin() {
        return facebookLogin;
    }


    public View.OnClickListener getGoogleLogin() {
        return googleLogin;
    }

    public ViewGroup getViewGroup() {
        return mViewGroup;
    }

    public boolean isFacebookEnable() {
        return facebookEnable;
    }

    public void setViewGroup(ViewGroup viewGroup) {
        this.mViewGroup = viewGroup;
    }
}
