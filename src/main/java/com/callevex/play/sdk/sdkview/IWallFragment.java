package com.callevex.play.sdk.sdkview;

import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Base fragment for the SDK wall pages; results from the host are passed on via onFragmentResult.
 */
public abstract class IWallFragment extends Fragment {
    /**
     * Passes an activity result from the host to this fragment.
     */
    public abstract void onFragmentResult(int requestCode, int resultCode, Intent data);
}
