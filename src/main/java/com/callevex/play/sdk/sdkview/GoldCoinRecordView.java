/*
 * Builds the gold coin record page URL by joining the saved init data's base with its pubApp
 * goldCoinRecordLinks. When the view starts, it loads that URL into the inherited WebView.
 */
package com.callevex.play.sdk.sdkview;

import android.content.Context;
import android.util.AttributeSet;

import com.callevex.play.sdk.entity.PlayInitData;
import com.callevex.play.sdk.manager.SharedPrefsHelper;

/**
 * SdkView that loads the gold coin record url.
 */
public class GoldCoinRecordView extends SdkView {

    public GoldCoinRecordView(Context context) {
        this(context, null);
    }

    public GoldCoinRecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoldCoinRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public GoldCoinRecordView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onStart() {
        PlayInitData initData = SharedPrefsHelper.getInitData();
        String url = "";
        // When the init data or its pubApp is missing, url stays empty, so loadUrl returns without
        // loading anything.
        if (initData != null && initData.pubApp != null) {
            url = initData.base + initData.pubApp.goldCoinRecordLinks;
        }
        loadUrl(url);
    }
}
