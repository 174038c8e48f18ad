/*
 * Process-wide holder of one Context, set through attach and read through getContext; it stays
 * null until attach runs.
 */
package com.callevex.play.sdk.manager;

import android.content.Context;

/**
 * Holds the application context that SdkManager attaches at init; the SDK's stores (SpUtils,
 * DatabaseManager) read it from here.
 */
public class ContextManager {

    /**
     * volatile, so a context attached on one thread is seen by readers on other threads.
     */
    private volatile Context context;

    public static final class Holder {
        public static final ContextManager INSTANCE = new ContextManager();

        public static ContextManager get() {
            return INSTANCE;
        }
    }

    public void attach(Context context) {
        // Keeps the application context when there is one, so holding it for the life of the
        // process does not keep an activity alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }
}
