/*
 * Fragment that embeds the view from loadMineView in its inflated layout and forwards lifecycle
 * calls to it. onCreateView loads and starts the view, each onResume restarts it, onDestroyView
 * destroys it, and startSdkView starts it on request. When the SDK returns null, only the inflated
 * layout is shown.
 */
package com.dorvivia.app.appcamp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.sdkview.SdkView;
import com.dorvivia.app.appcamp.R;

public class BlankFragment6 extends BaseFragment {

    /**
     * Null before onCreateView, and left null if the SDK gives no view.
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
        final View rootView = inflater.inflate(R.layout.fragment_blank5, container, false);
        sdkView = PlaySDk.getInstance().loadMineView(this);
        if (sdkView != null){
            // Attached at MATCH_PARENT both ways only when the root is a ViewGroup.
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
            sdkView.onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (sdkView != null) {
            // Also runs on the first resume, right after the start in onCreateView.
            sdkView.onRestart();
        }
    }

}
