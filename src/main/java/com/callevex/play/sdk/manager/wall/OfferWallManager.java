/*
 * Tracks the Gamify start as a state machine (idle, initializing, ready, failed) kept in static
 * fields under the class lock. init queues listeners, starts Gamify when the state is idle or
 * failed, and answers every queued listener once the start resolves. Open and fragment requests
 * check the state and the placement's readiness, then answer their single listener directly.
 * Results reach listeners through a main-thread Handler, and removeListener can still cancel a
 * result that has been posted but has not run yet.
 */
package com.callevex.play.sdk.manager.wall;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.entity.PlayInitData;
import com.callevex.play.sdk.manager.SharedPrefsHelper;
import com.callevex.play.sdk.utils.PlayLog;
import com.gamify.space.Gamify;
import com.gamify.space.component.GamifyWebFragment;
import com.gamify.space.model.GamifyError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import api.PlayAppConfig;

/**
 * Wrapper over the Gamify offer-wall SDK: initialises it with pubApp.oksKey, tells waiting
 * listeners the result, opens the oks (oksAdId) and GS (okGsAdid) placements and creates their
 * web fragments. Every listener result is delivered on the main thread.
 */
public class OfferWallManager {

    /**
     * No pubApp.oksKey in the init data.
     */
    public static final int CODE_NO_KEY = 1;
    /**
     * No placement id for the requested wall.
     */
    public static final int CODE_NO_PLACEMENT = 2;
    /**
     * The SDK or the placement is not ready yet; callers offer a retry (resetOffers).
     */
    public static final int CODE_NOT_READY = 5;

    private static final int STATE_IDLE = 0;
    private static final int STATE_INITIALIZING = 1;
    private static final int STATE_READY = 2;
    private static final int STATE_FAILED = 3;

    /**
     * An external intent kept by PlayMetActivity until open() can hand it to the SDK.
     */
    public static volatile Intent pendingIntent;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Listeners waiting for the next start result, unique by identity.
     */
    private static final List<Waiter> waiting = new ArrayList<>();
    /**
     * Waiters whose result is posted but has not run yet, kept so removeListener can mark them
     * removed.
     */
    private static final List<Waiter> notified = new ArrayList<>();
    /**
     * Only touched under the class lock; isReady, being static synchronized, takes that same lock.
     */
    private static int state = STATE_IDLE;

    /**
     * A listener waiting for the start result; removed ones are skipped.
     */
    private static final class Waiter {
        final WallLoadListener listener;
        /**
         * Volatile, because it is set under the lock on any thread and read on the main thread
         * without the lock.
         */
        volatile boolean removed;

        Waiter(WallLoadListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Result of a load, open or fragment request.
     */
    public interface WallLoadListener {
        void onResult(boolean success, int errorCode, String errorMessage);
    }

    /**
     * Starts the SDK unless it is ready or starting; a failed start is tried again. listener (may be
     * null, and is queued once however often it asks) gets the result once.
     */
    public static void init(Context context, WallLoadListener listener) {
        String key = null;
        PlayInitData initData = SharedPrefsHelper.getInitData();
        if (initData != null && initData.pubApp != null) {
            key = initData.pubApp.oksKey;
        }
        synchronized (OfferWallManager.class) {
            // Identity check: the same listener object asking twice before a result gets one
            // answer.
            if (listener != null && !isWaiting(listener)) {
                waiting.add(new Waiter(listener));
            }
            // When already ready, the queue is answered at once. For example, a second loadWall
            // after success gets onResult(true, 0, null) without a new initSdk.
            if (state == STATE_READY) {
                notifyWaiting(true, 0, null);
                return;
            }
            // While a start is in progress, the listener stays queued and the pending callback
            // answers it.
            if (state == STATE_INITIALIZING) {
                return;
            }
            // Reached only from idle or failed. With no key the state becomes failed, and because
            // failed is not final, a later call with a key starts again.
            if (TextUtils.isEmpty(key)) {
                state = STATE_FAILED;
                notifyWaiting(false, CODE_NO_KEY, "oks-not-init-key");
                return;
            }
            // Marking initializing under the lock makes concurrent calls queue instead of starting
            // Gamify twice. initSdk itself is called after the lock is released.
            state = STATE_INITIALIZING;
        }
        Gamify.initSdk(context.getApplicationContext(), key, SharedPrefsHelper.getUid(), new Gamify.InitCallback() {
            @Override
            public void onSuccess() {
                PlayLog.logVerbose("oks-init-success");
                synchronized (OfferWallManager.class) {
                    state = STATE_READY;
                    notifyWaiting(true, 0, null);
                }
            }

            @Override
            public void onError(GamifyError error) {
                // A null error is reported as code -1 with a null message.
                int code = error != null ? error.getCode() : -1;
                String msg = error != null ? error.getMessage() : null;
                PlayLog.logErrorMessage("oks-init-error:" + code + "," + msg);
                synchronized (OfferWallManager.class) {
                    state = STATE_FAILED;
                    notifyWaiting(false, code, msg);
                }
            }
        });
    }

    /**
     * Reports through listener when the wall can be shown, starting the SDK if needed.
     */
    public static void loadWall(Context context, WallLoadListener listener) {
        init(context, listener);
    }

    /**
     * Drops a listener that no longer wants the pending load result.
     */
    public static void removeListener(WallLoadListener listener) {
        synchronized (OfferWallManager.class) {
            // Queued entries are removed outright. Entries whose result is already posted are only
            // flagged, and the posted runnable skips them.
            for (Iterator<Waiter> it = waiting.iterator(); it.hasNext(); ) {
                if (it.next().listener == listener) {
                    it.remove();
                }
            }
            for (Waiter waiter : notified) {
                if (waiter.listener == listener) {
                    waiter.removed = true;
                }
            }
        }
    }

    /**
     * Starts the SDK again after a "not ready" answer.
     */
    public static void resetOffers(Context context, WallLoadListener listener) {
        init(context, listener);
    }

    /**
     * Passes an activity result that the host received on to the wall fragment.
     */
    public static void dispatchFragmentResult(GamifyWebFragment fragment, int requestCode, int resultCode, Intent data) {
        // A null fragment, or one not added to an activity, ignores the result.
        if (fragment != null && fragment.isAdded()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void openOksWall(Context context, WallLoadListener listener) {
        openWall(context, PlayAppConfig.getOksAdId(), listener);
    }

    public static void openGsWall(Context context, WallLoadListener listener) {
        openWall(context, PlayAppConfig.getGsAdId(), listener);
    }

    /**
     * Fragment of the oks placement, or null (listener is told why).
     */
    public static GamifyWebFragment createWallFragment(Context context, WallLoadListener listener) {
        // context is unused; the fragment needs only the placement id and the readiness checks.
        return createFragment(PlayAppConfig.getOksAdId(), listener);
    }

    /**
     * Fragment of the GS placement, or null (listener is told why).
     */
    public static GamifyWebFragment createOtherWallFragment(Context context, WallLoadListener listener) {
        return createFragment(PlayAppConfig.getGsAdId(), listener);
    }

    /**
     * True when the SDK recognises the intent as its own link and handles it.
     */
    public static boolean isOfferWallIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        return Gamify.handleIntent(PlaySDk.getInstance().loadContext(), intent);
    }

    /**
     * Hands the intent kept by PlayMetActivity to the SDK once a user is logged in.
     */
    public static void open() {
        Intent intent = pendingIntent;
        // The intent is kept until a uid exists, then cleared before the hand-off so a second open
        // does not pass it again. Whether Gamify handled it is ignored.
        if (intent == null || TextUtils.isEmpty(SharedPrefsHelper.getUid())) {
            return;
        }
        pendingIntent = null;
        isOfferWallIntent(intent);
    }

    private static void openWall(Context context, String placementId, WallLoadListener listener) {
        // The order of checks decides the code: a missing placement id gives CODE_NO_PLACEMENT
        // even before the SDK starts. The SDK state and the placement's readiness give
        // CODE_NOT_READY.
        if (TextUtils.isEmpty(placementId)) {
            deliver(listener, false, CODE_NO_PLACEMENT, "oks-not-placement-id");
            return;
        }
        if (!isReady() || !Gamify.isOfferWallReady(placementId)) {
            deliver(listener, false, CODE_NOT_READY, "offer wall not ready");
            return;
        }
        Gamify.openOfferWall(context, placementId);
        deliver(listener, true, 0, null);
    }

    private static GamifyWebFragment createFragment(String placementId, WallLoadListener listener) {
        if (TextUtils.isEmpty(placementId)) {
            deliver(listener, false, CODE_NO_PLACEMENT, "oks-not-placement-id");
            return null;
        }
        if (!isReady() || !Gamify.isOfferWallReady(placementId)) {
            deliver(listener, false, CODE_NOT_READY, "offer wall not ready");
            return null;
        }
        // Success is posted, so when this is called on the main thread the listener runs only
        // after the caller holds the fragment.
        deliver(listener, true, 0, null);
        return GamifyWebFragment.newInstance(placementId);
    }

    /**
     * Locks OfferWallManager.class, which init already holds when it calls this; Java locks are
     * reentrant.
     */
    private static synchronized boolean isWaiting(WallLoadListener listener) {
        for (Waiter waiter : waiting) {
            if (waiter.listener == listener) {
                return true;
            }
        }
        return false;
    }

    private static synchronized boolean isReady() {
        return state == STATE_READY;
    }

    /**
     * Call with the class lock held: each waiting listener gets this result once, unless it is
     * removed before the result reaches the main thread.
     */
    private static void notifyWaiting(final boolean success, final int code, final String msg) {
        // Copying and then clearing means listeners added after this point wait for the next
        // result, while the copy is answered by the runnable.
        final List<Waiter> waiters = new ArrayList<>(waiting);
        waiting.clear();
        notified.addAll(waiters);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                synchronized (OfferWallManager.class) {
                    // The waiters are unregistered under the lock, and listeners are called
                    // outside it, so a callback never runs while the lock is held.
                    notified.removeAll(waiters);
                }
                for (Waiter waiter : waiters) {
                    // The flag is read only at run time, so a removeListener between the post and
                    // the run cancels the result.
                    if (!waiter.removed) {
                        waiter.listener.onResult(success, code, msg);
                    }
                }
            }
        });
    }

    private static void deliver(final WallLoadListener listener, final boolean success, final int code, final String msg) {
        // A null listener gets nothing posted.
        if (listener == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(success, code, msg);
            }
        });
    }
}
