/*
 * A web view page that, when started, reads the cached init data and loads the publisher app's
 * invite page into the inherited web view. The address is the stored base joined with the invite
 * path.
 */
package com.callevex.play.sdk.sdkview;

import android.content.Context;
import android.util.AttributeSet;

import com.callevex.play.sdk.entity.PlayInitData;
import com.callevex.play.sdk.manager.SharedPrefsHelper;

/**
 * 实现m站webview加载
 */
public class InviteSdkView extends SdkView {

    /**
     * Each shorter constructor fills the missing arguments with null or 0 and delegates, so only
     * the four-argument form reaches SdkView.
     */
    public InviteSdkView(Context context) {
        this(context, null);
    }

    public InviteSdkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InviteSdkView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public InviteSdkView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onStart() {
        PlayInitData initData = SharedPrefsHelper.getInitData();
        String url = "";
        // Without init data or its pubApp block, the empty string is passed to loadUrl as is.
        if (initData != null && initData.pubApp != null) {
            // Plain concatenation: base "B/" with inviteLink "i" gives "B/i". No separator is
            // added, so the two stored parts must fit together.
            url = initData.base + initData.pubApp.inviteLink;
        }
        loadUrl(url);
    }
}
