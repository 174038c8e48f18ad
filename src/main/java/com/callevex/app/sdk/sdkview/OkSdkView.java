/*
 * Hosts the wall screen as a fragment that switches between three exclusive states: a loading
 * view, a refresh view, and a container holding a child WebFragment. On a fresh start it shows
 * loading, arms a ten-second timeout and asks WallManager to load the wall with itself as the
 * callback; onResult then builds the WebFragment through WallFragmentFactory and shows it, or
 * shows the refresh view. If no result arrives before the timeout, the refresh view appears, and
 * tapping it repeats the load. When recreated from saved state, the child WebFragment is found by
 * tag and shown without reloading. Activity results are forwarded to the current WebFragment
 * through WallManager.
 */
package com.callevex.app.sdk.sdkview;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.callevex.app.sdk.PlaySDk;
import com.callevex.app.sdk.R;
import com.callevex.app.sdk.SdkStrings;
import com.callevex.app.sdk.manager.UiTask;
import com.callevex.app.sdk.manager.wall.WallFragmentFactory;
import com.callevex.app.sdk.manager.wall.WallManager;
import com.callevex.app.sdk.utils.Logger;
import com.callevex.app.sdk.utils.ToastUtils;
import com.spin.ok.gp.activity.WebFragment;

public class OkSdkView extends IWallFragment implements WallManager.WallCallback
{
    /**
     * Used both when adding the child WebFragment and when looking it up after recreation; if the
     * two differ, a recreated view finds nothing and loads the wall again.
     */
    private static final String FRAGMENT_TAG = "play_sdk_fragment_tag";

    private View refreshView;
    private FrameLayout fragmentContainer;
    private View loadingView;
    private WebFragment webFragment;
    /**
     * Set true by onResult and reset to false before each load; timeoutTask shows the refresh view
     * only while it is still false.
     */
    private volatile boolean resultReceived = false;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment; it only runs timeoutTask.
     */
    private Handler handler = new Handler();
    /**
     * 10 * 1000 = 10000 ms, the wait before timeoutTask checks whether a result has arrived.
     */
    private int timeoutMillis = 10 * 1000;
    // Shows the refresh view if no wall result arrived before the timeout
    private Runnable timeoutTask = new UiTask()
    {
        @Override
        public void execute()
        {
            if(!resultReceived)
            {
                showRefresh();
            }
        }
    };


    public OkSdkView()
    {
        super();
    }

    public static OkSdkView newInstance()
    {
        return new OkSdkView();
    }

    /**
     * Each of the three show methods makes exactly one of refresh view, container and loading view
     * visible; the null checks skip views that onCreateView has not yet bound.
     */
    private void showLoading()
    {
        if(refreshView != null)
        {
            refreshView.setVisibility(View.GONE);
        }
        if(fragmentContainer != null)
        {
            fragmentContainer.setVisibility(View.GONE);
        }
        if(loadingView != null)
        {
            loadingView.setVisibility(View.VISIBLE);
        }
    }


    private void showRefresh()
    {
        if(refreshView != null)
        {
            refreshView.setVisibility(View.VISIBLE);
        }
        if(fragmentContainer != null)
        {
            fragmentContainer.setVisibility(View.GONE);
        }
        if(loadingView != null)
        {
            loadingView.setVisibility(View.GONE);
        }
    }

    private void showWebContainer()
    {
        if(refreshView != null)
        {
            refreshView.setVisibility(View.GONE);
        }
        if(fragmentContainer != null)
        {
            fragmentContainer.setVisibility(View.VISIBLE);
        }
        if(loadingView != null)
        {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * The caller must have set webFragment. The add runs only while the fragment is not yet added,
     * so later calls just show it; commitAllowingStateLoss lets the commit go through even after
     * the fragment's state was saved, at the cost of the transaction possibly being lost on
     * restore.
     */
    private void showFragment()
    {
        showWebContainer();

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if(!webFragment.isAdded())
        {
            fragmentTransaction.add(R.id.play_sdk_fragment_id_okspin_root, webFragment, FRAGMENT_TAG);
        }
        fragmentTransaction.show(webFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }


    /**
     * Retry path bound to the refresh view; any exception from the load is printed and shown as a
     * toast instead of propagating to the click dispatch.
     */
    private void onRefreshClick(View v)
    {
        try
        {
            showLoading();
            // Reset before posting the timeout; otherwise an earlier result would suppress the
            // refresh view for this retry. An earlier timeout still queued is dropped, so only
            // this retry's own one shows the refresh view.
            resultReceived = false;
            handler.removeCallbacks(timeoutTask);
            handler.postDelayed(timeoutTask, timeoutMillis);
            WallManager.loadWall(PlaySDk.getInstance().loadContext(), this);
        } catch(Exception e)
        {
            e.printStackTrace();
            ToastUtils.show(PlaySDk.getInstance().loadContext(), e.getLocalizedMessage());
        }
    }


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        View okFragmentLayout = inflater.inflate(R.layout.play_sdk_okfragment_layout, container, false);
        TextView refreshText = okFragmentLayout.findViewById(R.id.play_sdk_fragment_id_okspin_refresh);
        this.refreshView = okFragmentLayout.findViewById(R.id.play_sdk_fragment_id_okspin_refresh_root);
        this.fragmentContainer = okFragmentLayout.findViewById(R.id.play_sdk_fragment_id_okspin_root);
        this.loadingView = okFragmentLayout.findViewById(R.id.play_sdk_fragment_id_okspin_load);
        refreshText.setText(SdkStrings.getRefreshText());

        // Start in the loading state; a recreated fragment switches straight to the container
        // further down.
        showLoading();

        refreshView.setOnClickListener(v -> onRefreshClick(v));


        // After recreation the child fragment manager may hold the earlier WebFragment under
        // FRAGMENT_TAG, so it is reused instead of loading again; a fragment of another type under
        // that tag is ignored and a fresh load follows.
        if(savedInstanceState != null)
        {
            FragmentManager fragmentManager = getChildFragmentManager();
            if(fragmentManager != null)
            {
                Fragment restoredFragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG);
                if(restoredFragment != null)
                {
                    if(restoredFragment instanceof WebFragment)
                    {
                        this.webFragment = (WebFragment) restoredFragment;
                    }
                }
            }
        }

        if(this.webFragment != null)
        {
            showFragment();
        } else
        {
            // Fresh start: clear the flag, arm the timeout and request the wall with this fragment
            // as the callback, in the same order as the retry path.
            resultReceived = false;
            handler.postDelayed(timeoutTask, timeoutMillis);
            WallManager.loadWall(PlaySDk.getInstance().loadContext(), this);
        }

        return okFragmentLayout;
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onDestroyView()
    {
        try
        {
            // Cancel a pending timeout and unregister from WallManager so neither acts on this
            // destroyed layout; each step has its own try so a failure in the first still lets the
            // second run.
            handler.removeCallbacks(timeoutTask);
        } catch(Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            WallManager.removeCallback(this);
        } catch(Exception e)
        {
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    @Override
    public void onResult(boolean success, int code, String msg)
    {
        Logger.debug("oks-view-onResult:" +
                 success + "," +
                 code + "," +
                 msg
        );
        // Marked before branching, so a timeout still queued will not show the refresh view over
        // this result. On success a new WebFragment is created on each call; a null from the
        // factory falls back to the refresh view, and a failure shows msg as a toast before doing
        // the same.
        resultReceived = true;
        if(success)
        {
            webFragment = WallFragmentFactory.createFragment(getContext());
            if(webFragment == null)
            {
                showRefresh();
            } else
            {
                showFragment();
            }
        } else
        {
            ToastUtils.show(PlaySDk.getInstance().loadContext(), msg);
            showRefresh();
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data)
    {
        // Results arriving before a successful load or restore, while webFragment is still null,
        // are dropped.
        if(webFragment != null)
        {
            WallManager.dispatchResult(webFragment, requestCode, resultCode, data);
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();

    }

    @Override
    public void onPause()
    {
        super.onPause();

    }

    @Override
    public void onResume()
    {
        super.onResume();

    }
}
