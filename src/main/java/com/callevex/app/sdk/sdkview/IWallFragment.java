/*
 * Fragment base adding an abstract hook for a request code, result code and Intent.
 */
package com.callevex.app.sdk.sdkview;

import android.content.Intent;

import androidx.fragment.app.Fragment;

public abstract class IWallFragment extends Fragment
{
    public abstract void onFragmentResult(int requestCode, int resultCode, Intent data);
}
