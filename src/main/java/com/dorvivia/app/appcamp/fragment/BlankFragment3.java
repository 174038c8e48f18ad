/*
 * Fragment that embeds the SDK's wall view in its layout and drives it from the fragment
 * lifecycle. The view is loaded and started in onCreateView, restarted on every onResume and
 * destroyed when the fragment's view is torn down, and startSdkView starts it again on request. A
 * null result from the SDK leaves just the inflated layout.
 */
package com.dorvivia.app.appcamp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.sdkview.SdkView;
import com.dorvivia.app.appcamp.R;

public class BlankFragment3 extends BaseFragment {

    /**
     * Stays null until onCreateView, and after it if the SDK returned nothing.
     */
    public SdkView sdkView;

    @Override
    public final void startSdkView() {
        if (sdkView != null) {
            sdkView.onStart();
        }
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        final View rootView = inflater.inflate(R.layout.fragment_blank3, container, false);
        sdkView = PlaySDk.getInstance().loadSdkWallView(this);
        if (sdkView != null){
            // Filled to MATCH_PARENT in both directions, but attached only when the root is a
            // ViewGroup.
            if (rootView instanceof ViewGroup){
                ((ViewGroup)rootView).addView(sdkView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            sdkView.onStart();
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        if (sdkView != null) {
            // Called before super.onDestroyView, so the SDK view is destroyed before the
            // fragment's own view teardown.
            sdkView.onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (sdkView != null) {
            sdkView.onRestart();
        }
    }
}
