/*
 * A web view page that, on start, loads the stored base joined with the publisher app's mine path
 * from the cached init data. An empty string is loaded when that data is missing.
 */
package com.callevex.play.sdk.sdkview;

import android.content.Context;
import android.util.AttributeSet;

import com.callevex.play.sdk.entity.PlayInitData;
import com.callevex.play.sdk.manager.SharedPrefsHelper;

/**
 * 实现m站webview加载
 */
public class MineSdkView extends SdkView {

    /**
     * Shorter constructors fill in null or 0 and delegate down the chain to the four-argument
     * SdkView constructor.
     */
    public MineSdkView(Context context) {
        this(context, null);
    }

    public MineSdkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineSdkView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MineSdkView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onStart() {
        PlayInitData initData = SharedPrefsHelper.getInitData();
        String url = "";
        if (initData != null && initData.pubApp != null) {
            // Joined with no separator, so base "B/" and mineLink "m" give "B/m".
            url = initData.base + initData.pubApp.mineLink;
        }
        loadUrl(url);
    }
}
