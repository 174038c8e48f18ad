// Stand-in for the Gamify Space offer-wall SDK (not served): the fragment that shows a wall
// placement inside the host's screen. Here a plain androidx Fragment whose view names the
// placement; an activity result handed to it is shown there too.
package com.gamify.space.component;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class GamifyWebFragment extends Fragment {

    private TextView text;

    public static GamifyWebFragment newInstance(String placementId) {
        GamifyWebFragment fragment = new GamifyWebFragment();
        Bundle args = new Bundle();
        args.putString("placementId", placementId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        text = new TextView(inflater.getContext());
        text.setText("Gamify wall: " + requireArguments().getString("placementId"));
        return text;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (text != null) {
            text.setText("Gamify wall: " + requireArguments().getString("placementId") + " (result " + requestCode + "," + resultCode + ")");
        }
    }
}
