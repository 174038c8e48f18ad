// Stand-in for the Gamify Space offer-wall SDK (not served): only the members OfferWallManager
// calls. It keeps no Gamify logic: initSdk succeeds with an app key and fails without one, a
// started SDK has a wall for every placement, opening it shows a plain screen that names the
// placement, and a link that names a placement opens that wall. Results reach the callback on the
// main thread.
package com.gamify.space;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gamify.space.component.GamifyWallScreen;
import com.gamify.space.model.GamifyError;

public class Gamify {

    public static final int ERROR_NOT_AVAILABLE = -1;

    /**
     * The query parameter of a wall link that names its placement.
     */
    public static final String LINK_PLACEMENT = "gamify_placement";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile boolean started;

    /**
     * Result of initSdk.
     */
    public interface InitCallback {
        void onSuccess();

        void onError(GamifyError error);
    }

    public static void initSdk(Context context, final String appKey, String userId, final InitCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                started = !TextUtils.isEmpty(appKey);
                if (callback == null) {
                    return;
                }
                if (started) {
                    callback.onSuccess();
                } else {
                    callback.onError(new GamifyError(ERROR_NOT_AVAILABLE, "no app key"));
                }
            }
        });
    }

    public static boolean isOfferWallReady(String placementId) {
        return started && !TextUtils.isEmpty(placementId);
    }

    /**
     * Shows the placement's wall screen; nothing while the wall is not ready.
     */
    public static void openOfferWall(Context context, String placementId) {
        if (!isOfferWallReady(placementId)) {
            return;
        }
        Intent intent = new Intent(context, GamifyWallScreen.class).putExtra(GamifyWallScreen.EXTRA_PLACEMENT, placementId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * A wall link (its data names a placement) opens that wall and is handled: true. Any other
     * intent is not the SDK's: false.
     */
    public static boolean handleIntent(Context context, Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        String placementId = data == null || data.isOpaque() ? null : data.getQueryParameter(LINK_PLACEMENT);
        if (TextUtils.isEmpty(placementId)) {
            return false;
        }
        openOfferWall(context, placementId);
        return true;
    }
}
