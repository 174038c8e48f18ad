/*
 * Fragment base whose subclasses must expose startSdkView to start their embedded SDK view.
 */
package com.dorvivia.app.appcamp.fragment;

import androidx.fragment.app.Fragment;

/**
 * 基类
 */
public abstract class BaseFragment extends Fragment {

    public abstract void startSdkView();
}
