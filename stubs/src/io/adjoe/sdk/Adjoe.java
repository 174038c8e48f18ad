// Stand-in for the adjoe SDK (not served): only the members WallManager uses. It keeps no adjoe
// logic: init succeeds with an SDK hash and fails without one (the result reaches the listener on
// the main thread), and the offer wall of a started SDK is a plain screen that names the user.
package io.adjoe.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class Adjoe {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile boolean initialized;
    private static volatile String userId;

    /**
     * Options passed to init.
     */
    public static class Options {
        private String userId;

        public Options setUserId(String userId) {
            this.userId = userId;
            return this;
        }
    }

    public static void init(Context context, final String sdkHash, final Options options, final AdjoeInitialisationListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(sdkHash)) {
                    if (listener != null) {
                        listener.onInitialisationError(new AdjoeException("no sdk hash"));
                    }
                    return;
                }
                userId = options != null ? options.userId : null;
                initialized = true;
                if (listener != null) {
                    listener.onInitialisationFinished();
                }
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static Intent getOfferwallIntent(Context context) throws AdjoeException {
        if (!initialized) {
            throw new AdjoeException("adjoe SDK not initialised");
        }
        return new Intent(context, AdjoeOfferwallScreen.class).putExtra(AdjoeOfferwallScreen.EXTRA_USER, userId);
    }
}
