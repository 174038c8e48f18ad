/*
 * Hosts the SdkView that PlaySDk builds for this fragment and makes it fill the fragment's root
 * layout. The view's lifecycle follows the fragment: it starts once on view creation, restarts on
 * each resume and is destroyed with the fragment's view.
 */
package com.callevex.play.sdk.sdkview;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.R;

/**
 * Fragment hosting the SDK wall view.
 */
public class WallFragment extends IWallFragment {
    public static IWallFragment newInstance() {
        return new WallFragment();
    }
    public SdkView sdkView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.play_sdk_wall_fragment, container, false);
        // When PlaySDk returns null, the fragment shows only its inflated layout, and the later
        // lifecycle calls skip the missing view.
        sdkView = PlaySDk.getInstance().loadSdkWallView(this);
        if (sdkView != null) {
            // The view is attached only if the inflated root is a ViewGroup, but onStart runs
            // either way.
            if (contentView instanceof ViewGroup) {
                ((ViewGroup) contentView).addView(sdkView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            sdkView.onStart();
        }
        return contentView;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        // nothing to do
    }


    @Override
    public void onDestroyView() {
        if (sdkView != null) {
            sdkView.onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        if (sdkView != null) {
            sdkView.onRestart();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
