// Stand-in for the Gamify Space offer-wall SDK (not served): the fragment that would show a wall
// placement. Here it is a plain androidx Fragment with no view of its own.
package com.gamify.space.component;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class GamifyWebFragment extends Fragment {

    public static GamifyWebFragment newInstance(String placementId) {
        GamifyWebFragment fragment = new GamifyWebFragment();
        Bundle args = new Bundle();
        args.putString("placementId", placementId);
        fragment.setArguments(args);
        return fragment;
    }
}
