/*
 * A web view that hands a login listener to SdkView's five-argument constructor and loads only the
 * addresses given to openUrl.
 */
package com.callevex.play.sdk.sdkview;

import android.content.Context;

import com.callevex.play.sdk.activity.interfaces.IPlayWebLoginListener;

/**
 * 实现m站webview加载
 */
public class WebLoginSdkView extends SdkView {

    public WebLoginSdkView(Context context, IPlayWebLoginListener listener) {
        super(context, null, 0, 0, listener);
    }

    public void openUrl(String url) {
        loadUrl(url);
    }

    @Override
    public void onStart() {
    }

}
