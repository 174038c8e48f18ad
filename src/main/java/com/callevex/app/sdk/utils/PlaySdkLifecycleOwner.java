/*
 * Lets an AndroidX Lifecycle drive an SdkView that it reaches only through a Reference, so the
 * observer alone does not keep the view alive, and the target can be replaced later.
 */
package com.callevex.app.sdk.utils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.callevex.app.sdk.sdkview.SdkView;

import java.lang.ref.Reference;

/**
 * Forwards ON_RESUME to the SdkView held by the reference; all other events are ignored.
 */
public class PlaySdkLifecycleOwner implements LifecycleEventObserver {
    private Reference<SdkView> sdkViewRef;

    public PlaySdkLifecycleOwner(Reference<SdkView> sdkViewRef) {
        this.sdkViewRef = sdkViewRef;
    }

    /**
     * Swapping the reference retargets future events; passing null makes every event a no-op.
     */
    public void setSdkViewRef(Reference<SdkView> sdkViewRef) {
        this.sdkViewRef = sdkViewRef;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Exceptions from onRestart are logged and not rethrown, so lifecycle dispatch to other
        // observers is not disturbed.
        try {
            if (sdkViewRef == null || sdkViewRef.get() == null) {
                return;
            }
            if (event == Lifecycle.Event.ON_RESUME) {
                sdkViewRef.get().onRestart();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
