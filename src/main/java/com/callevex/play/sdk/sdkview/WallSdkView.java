/*
 * A web view page that loads the wall path on start. It joins the cached init data's base with the
 * publisher app's wallLink, using an empty string when that data is absent.
 */
package com.callevex.play.sdk.sdkview;

import android.content.Context;
import android.util.AttributeSet;

import com.callevex.play.sdk.entity.PlayInitData;
import com.callevex.play.sdk.manager.SharedPrefsHelper;

/**
 * 实现m站webview加载
 */
public class WallSdkView extends SdkView {

    /**
     * Shorter constructors fill in null or 0 and chain to the four-argument SdkView constructor.
     */
    public WallSdkView(Context context) {
        this(context, null);
    }

    public WallSdkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WallSdkView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public WallSdkView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onStart() {
        PlayInitData initData = SharedPrefsHelper.getInitData();
        String url = "";
        if (initData != null && initData.pubApp != null) {
            // Base "B/" and wallLink "w" become "B/w", with no separator added.
            url = initData.base + initData.pubApp.wallLink;
        }
        loadUrl(url);
    }

}
