/*
 * A web view page that loads the offer path from the cached init data on start. It also toggles
 * the shared SdkManager.canSendDependence flag on restart and pause, so the flag reflects whether
 * this page has been restarted since its last pause.
 */
package com.callevex.play.sdk.sdkview;

import android.content.Context;
import android.util.AttributeSet;

import com.callevex.play.sdk.entity.PlayInitData;
import com.callevex.play.sdk.manager.SdkManager;
import com.callevex.play.sdk.manager.SharedPrefsHelper;

/**
 * 实现m站webview加载
 */
public class OfferSdkView extends SdkView {

    /**
     * Shorter constructors pass null or 0 down to the four-argument form.
     */
    public OfferSdkView(Context context) {
        this(context, null);
    }

    public OfferSdkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OfferSdkView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public OfferSdkView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onStart() {
        PlayInitData initData = SharedPrefsHelper.getInitData();
        String url = "";
        if (initData != null && initData.pubApp != null) {
            // Base "B/" and offerLink "o" give "B/o", with no separator added.
            url = initData.base + initData.pubApp.offerLink;
        }
        loadUrl(url);
    }

    @Override
    public void onRestart() {
        // The flag is set before the superclass restart work runs, so anything that work triggers
        // already reads true.
        SdkManager.canSendDependence = true;
        super.onRestart();
    }

    @Override
    public void onPause() {
        // Only clears the flag that onRestart sets; no superclass pause logic is invoked from
        // here.
        SdkManager.canSendDependence = false;
    }
}
