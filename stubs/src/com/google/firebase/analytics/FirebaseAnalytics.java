// Stand-in for Firebase Analytics (not served): only the members LogUploadManager calls. It
// records nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

/**
 * Analytics without a backend: events are dropped.
 */
public class FirebaseAnalytics {

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    /**
     * Here the context is ignored; Firebase uses it to set up its single instance.
     */
    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
    }
}
