/*
 * Wraps adjoe start-up and the offer wall launch behind one callback type. init reads the key from
 * PlayAppConfig.getAdjoeKey and relies on adjoe's own isInitialized as its only state. openAdjWall
 * launches at once when adjoe is running; otherwise it chains through init with an inner callback
 * that launches on success. Every result goes through deliver to the main thread.
 */
package com.callevex.play.sdk.manager.wall;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.callevex.play.sdk.manager.SharedPrefsHelper;
import com.callevex.play.sdk.utils.PlayLog;

import api.PlayAppConfig;
import io.adjoe.sdk.Adjoe;
import io.adjoe.sdk.AdjoeException;
import io.adjoe.sdk.AdjoeInitialisationListener;

/**
 * Wrapper over the adjoe SDK: initialises it with pubApp.adjoeKey and the user id, and opens its
 * offer wall. Results are delivered on the main thread.
 */
public class WallManager {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Result of init or openAdjWall; msg explains a failure.
     */
    public interface WallCallback {
        void onResult(boolean success, String msg);
    }

    /**
     * Starts the SDK unless it already runs; callback may be null.
     */
    public static void init(Context context, final WallCallback callback) {
        String key = PlayAppConfig.getAdjoeKey();
        // An empty key answers false before any SDK call.
        if (TextUtils.isEmpty(key)) {
            deliver(callback, false, "init-not-adj-key");
            return;
        }
        // When already running, success is reported without calling Adjoe.init again.
        if (Adjoe.isInitialized()) {
            deliver(callback, true, null);
            return;
        }
        // The user id is the uid stored at the moment init runs.
        Adjoe.Options options = new Adjoe.Options().setUserId(SharedPrefsHelper.getUid());
        Adjoe.init(context.getApplicationContext(), key, options, new AdjoeInitialisationListener() {
            @Override
            public void onInitialisationFinished() {
                PlayLog.logVerbose("adj-init-success");
                deliver(callback, true, null);
            }

            @Override
            public void onInitialisationError(Exception exception) {
                // A null exception gives a null message.
                String msg = exception != null ? exception.getMessage() : null;
                PlayLog.logErrorMessage("adj-init-error:" + msg);
                deliver(callback, false, msg);
            }
        });
    }

    /**
     * Opens the adjoe offer wall, starting the SDK first when needed.
     */
    public static void openAdjWall(final Context context, final WallCallback callback) {
        if (Adjoe.isInitialized()) {
            startWall(context, callback);
            return;
        }
        // deliver posts this inner callback to the main thread, so startWall and the activity
        // start run there.
        init(context, new WallCallback() {
            @Override
            public void onResult(boolean success, String msg) {
                if (success) {
                    startWall(context, callback);
                } else {
                    deliver(callback, false, msg);
                }
            }
        });
    }

    private static void startWall(Context context, WallCallback callback) {
        try {
            Intent intent = Adjoe.getOfferwallIntent(context);
            // NEW_TASK lets context be the application or any other non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // Success is reported only when startActivity returns. Only AdjoeException is caught
            // here and turned into false with its message.
            deliver(callback, true, null);
        } catch (AdjoeException e) {
            PlayLog.logErrorMessage("adj-open-error:" + e.getMessage());
            deliver(callback, false, e.getMessage());
        }
    }

    private static void deliver(final WallCallback callback, final boolean success, final String msg) {
        // A null callback gets nothing posted.
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(success, msg);
            }
        });
    }
}
