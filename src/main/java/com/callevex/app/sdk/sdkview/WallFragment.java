package com.callevex.app.sdk.sdkview;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callevex.app.sdk.PlaySDk;
import com.callevex.app.sdk.PlaySdkApi;
import com.callevex.app.sdk.R;

/**
 * Fragment that inflates a wall layout and, when the SDK singleton is a PlaySDk, asks it for an
 * SdkView bound to this fragment, adds it full-size to the layout's root and starts it. The
 * SdkView is restarted on each resume and destroyed together with the fragment's view.
 */
public class WallFragment extends IWallFragment
{
    private SdkView sdkView;


    public static IWallFragment newInstance()
    {
        return new WallFragment();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.play_sdk_wall_fragment, container, false);
        PlaySdkApi playSdkApi = PlaySDk.getInstance();
        // If getInstance returns another PlaySdkApi type, or loadWallView returns null, the
        // fragment shows only the inflated layout and the lifecycle hooks below skip the view.
        if(playSdkApi instanceof PlaySDk)
        {
            PlaySDk sdk = (PlaySDk) playSdkApi;
            sdkView = sdk.loadWallView(this);
        }
        if(sdkView != null)
        {
            if(view instanceof ViewGroup)
            {
                ((ViewGroup) view).addView(sdkView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            sdkView.onStart();
        }

        return view;
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }


    @Override
    public void onDestroyView()
    {

        // SdkView.onDestroy tears down its WebView, so the view cannot load again; a later
        // onCreateView asks PlaySDk for a new one.
        if(sdkView != null)
        {
            sdkView.onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume()
    {
        // Runs before super.onResume, resuming the WebView through onRestart unless it was already
        // torn down.
        if(sdkView != null)
        {
            sdkView.onRestart();
        }
        super.onResume();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data)
    {

    }
}
