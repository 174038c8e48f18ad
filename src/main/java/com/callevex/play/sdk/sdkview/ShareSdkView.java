/*
 * A web view page that loads the share path from the cached init data on start. The address is the
 * stored base followed directly by the publisher app's shareLinks value, or an empty string when
 * either is absent.
 */
package com.callevex.play.sdk.sdkview;

import android.content.Context;
import android.util.AttributeSet;

import com.callevex.play.sdk.entity.PlayInitData;
import com.callevex.play.sdk.manager.SharedPrefsHelper;

/**
 * 实现m站webview加载
 */
public class ShareSdkView extends SdkView {

    /**
     * Shorter constructors fill in null or 0 and chain to the four-argument SdkView constructor.
     */
    public ShareSdkView(Context context) {
        this(context, null);
    }

    public ShareSdkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareSdkView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ShareSdkView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onStart() {
        PlayInitData initData = SharedPrefsHelper.getInitData();
        String url = "";
        if (initData != null && initData.pubApp != null) {
            // Concatenated as is: base "B/" and shareLinks "s" give "B/s".
            url = initData.base + initData.pubApp.shareLinks;
        }
        loadUrl(url);
    }

}
