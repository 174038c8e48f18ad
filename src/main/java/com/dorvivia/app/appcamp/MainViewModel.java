/*
 * Holds one raw-typed MutableLiveData that observers share and that outlives configuration
 * changes.
 */
package com.dorvivia.app.appcamp;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class MainViewModel extends ViewModel
{

    public final MutableLiveData liveData = new MutableLiveData<>();
}
