/*
 * Fragment that hosts the SDK's offer view inside its inflated layout and forwards its own
 * lifecycle to it. The view is created and started in onCreateView, restarted on each onResume and
 * destroyed in onDestroyView, while startSdkView lets outside code start it again. If the SDK
 * returns no view, the layout stays empty and each call site skips the view.
 */
package com.dorvivia.app.appcamp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.sdkview.SdkView;
import com.dorvivia.app.appcamp.R;

public class BlankFragment2 extends BaseFragment {

    /**
     * Null before onCreateView runs, or when the SDK gives no view.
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
        final View rootView = inflater.inflate(R.layout.fragment_blank2, container, false);
        sdkView = PlaySDk.getInstance().loadOfferView(this);
        if (sdkView != null){
            // Added at MATCH_PARENT both ways, only if the root is a ViewGroup; otherwise it
            // is started but not shown.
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
            // On first display this runs after the onStart in onCreateView, so the view receives
            // both calls.
            sdkView.onRestart();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

}
