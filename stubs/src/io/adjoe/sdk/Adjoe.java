// Stand-in for the adjoe SDK (not served): only the members WallManager and EmptyWebViewHelper
// use. Initialisation always reports that the SDK is not available, so the offer wall never opens.
package io.adjoe.sdk;

import android.content.Context;
import android.content.Intent;

public class Adjoe {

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

    public static void init(Context context, String sdkHash, Options options, AdjoeInitialisationListener listener) {
        if (listener != null) {
            listener.onInitialisationError(new AdjoeException("adjoe SDK not available"));
        }
    }

    public static boolean isInitialized() {
        return false;
    }

    public static Intent getOfferwallIntent(Context context) throws AdjoeException {
        throw new AdjoeException("adjoe SDK not initialised");
    }
}
