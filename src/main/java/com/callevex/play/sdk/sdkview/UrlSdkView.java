/*
 * A web view that loads nothing by itself and shows whatever address a caller passes to openUrl.
 * This lets it display arbitrary pages, unlike the views that read fixed paths from init data.
 */
package com.callevex.play.sdk.sdkview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 实现m站webview加载
 */
public class UrlSdkView extends SdkView {

    public UrlSdkView(Context context) {
        this(context, null);
    }

    public UrlSdkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UrlSdkView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public UrlSdkView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void openUrl(String url) {
        loadUrl(url);
    }

    /**
     * Intentionally empty: nothing is shown until openUrl is called.
     */
    @Override
    public void onStart() {

    }

}
