// Stand-in for the Gamify Space offer-wall SDK (not served): only the members OfferWallManager
// calls. Initialisation always reports that the SDK is not available, so no wall is ever ready.
package com.gamify.space;

import android.content.Context;
import android.content.Intent;

import com.gamify.space.model.GamifyError;

public class Gamify {

    public static final int ERROR_NOT_AVAILABLE = -1;

    /**
     * Result of initSdk.
     */
    public interface InitCallback {
        void onSuccess();

        void onError(GamifyError error);
    }

    public static void initSdk(Context context, String appKey, String userId, InitCallback callback) {
        if (callback != null) {
            callback.onError(new GamifyError(ERROR_NOT_AVAILABLE, "Gamify SDK not available"));
        }
    }

    public static boolean isOfferWallReady(String placementId) {
        return false;
    }

    /**
     * Never reached while no wall is ready; opens nothing.
     */
    public static void openOfferWall(Context context, String placementId) {
    }

    /**
     * True when the SDK recognises the intent as its own link and handles it; never here.
     */
    public static boolean handleIntent(Context context, Intent intent) {
        return false;
    }
}
