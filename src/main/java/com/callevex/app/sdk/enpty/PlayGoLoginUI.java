/*
 * Bundles what a login screen needs: whether the Facebook entry is shown, the click listeners for
 * Google and Facebook login, and a container view set after construction.
 */
package com.callevex.app.sdk.enpty;

import android.view.View;
import android.view.ViewGroup;

public class PlayGoLoginUI {

     private boolean facebookEnable ;

     private View.OnClickListener googleLogin;

     private View.OnClickListener facebookLogin;

     public PlayGoLoginUI(boolean facebookEnabled, View.OnClickListener google, View.OnClickListener facebook){

          this.facebookEnable = facebookEnabled;

          this.googleLogin = google;

          this.facebookLogin = facebook;

     }

     public boolean isFacebookEnable(){
          return this.facebookEnable ;
     }

    public View.OnClickListener getGoogleLogin() {
        return googleLogin;
    }

    public View.OnClickListener getFacebookLogin() {
        return facebookLogin;
    }

    /**
     * Not set by the constructor, so it is null until setViewGroup is called.
     */
    private ViewGroup mViewGroup;

    public ViewGroup getViewGroup() {
        return mViewGroup;
    }

    public void setViewGroup(ViewGroup viewGroup) {
        mViewGroup = viewGroup;
    }
}
