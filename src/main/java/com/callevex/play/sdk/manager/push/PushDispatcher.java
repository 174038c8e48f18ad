/*
 * Pushes enter in two ways: dispatch, for messages as they arrive or are opened, and
 * handleFcmIntent, for an activity started from a push notification. Arrived pushes are logged,
 * shown as a notification when no activity is started, and posted to the web views and receive.
 * Opened pushes go into one pending slot guarded by the instance lock. replayPending empties that
 * slot into call once both a listener and a stored uid exist, and setPushListener,
 * notifyLoginSuccess and dispatch itself all trigger it. Every listener callback is posted to the
 * main thread.
 */
package com.callevex.play.sdk.manager.push;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.listener.PlayPushListener;
import com.callevex.play.sdk.manager.ActivityLifecycleManager;
import com.callevex.play.sdk.manager.PlayNotificationManager;
import com.callevex.play.sdk.manager.SdkViewManager;
import com.callevex.play.sdk.manager.SharedPrefsHelper;
import com.callevex.play.sdk.utils.PlayLog;
import com.callevex.play.sdk.utils.dao.PushLogDao;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Routes pushes to the host's PlayPushListener. An arriving push goes to receive() and to the open
 * SDK web pages (obtainPushMsg); while the app is in the background it is also shown as a
 * notification that opens the app. An opened push (from that notification, or from one FCM showed
 * itself) goes to call() once a user is logged in and a listener is set; until then it waits and
 * is replayed after login.
 */
public class PushDispatcher {

    public static final class InstanceHolder {
        public static final PushDispatcher INSTANCE = new PushDispatcher();

        public static PushDispatcher get() {
            return INSTANCE;
        }
    }

    /**
     * Extras of the launch intent of a notification shown here.
     */
    public static final String EXTRA_PUSH = "play_sdk_push";
    public static final String EXTRA_PUSH_MSG = "play_sdk_push_msg";
    /**
     * Set by FCM on the launch intent of a notification it showed itself.
     */
    public static final String EXTRA_FCM_MESSAGE_ID = "google.message_id";

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Notification ids and PendingIntent request codes start at 20001 and grow by one per
     * notification. Each shown push therefore keeps its own notification and its own PendingIntent
     * instead of replacing the last one under FLAG_UPDATE_CURRENT.
     */
    public final AtomicInteger notificationId = new AtomicInteger(20000);
    /**
     * Volatile, so replayPending on any thread sees the latest listener without taking the lock.
     */
    public volatile PlayPushListener pushListener;
    /**
     * The last opened push that could not be delivered yet.
     */
    public volatile Map<String, String> pendingData;
    /**
     * Paired with pendingData and always read, written and cleared with it under the instance
     * lock. There is only one slot, so a second opened push that arrives before delivery
     * overwrites the first.
     */
    public volatile String pendingMsg;

    /**
     * If a uid is already stored, setting the listener can deliver a waiting opened push at once.
     */
    public void setPushListener(PlayPushListener listener) {
        pushListener = listener;
        replayPending();
    }

    /**
     * Call after login has stored the uid, because replayPending returns early without one.
     */
    public void notifyLoginSuccess() {
        replayPending();
    }

    /**
     * Takes the push out of an activity's start intent, if it carries one, and consumes it so a
     * recreated activity does not report it again.
     */
    public void handleFcmIntent(Activity activity, Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        // Notifications shown by showNotification carry EXTRA_PUSH true, and FCM-shown ones carry
        // google.message_id. Any other start intent is ignored.
        boolean fromSdk = extras.getBoolean(EXTRA_PUSH, false);
        if (!fromSdk && !extras.containsKey(EXTRA_FCM_MESSAGE_ID)) {
            return;
        }
        Map<String, String> data = new HashMap<>();
        // Only host data is kept: the SDK markers and FCM bookkeeping keys (google.*, gcm.*, from,
        // collapse_key) are skipped. Each remaining value becomes a string, so an Integer extra 5
        // becomes "5".
        for (String key : extras.keySet()) {
            if (EXTRA_PUSH.equals(key) || EXTRA_PUSH_MSG.equals(key) || key.startsWith("google.")
                    || key.startsWith("gcm.") || "from".equals(key) || "collapse_key".equals(key)) {
                continue;
            }
            Object value = extras.get(key);
            if (value != null) {
                data.put(key, String.valueOf(value));
            }
        }
        // Null for FCM-shown notifications, since only showNotification sets EXTRA_PUSH_MSG.
        String msg = extras.getString(EXTRA_PUSH_MSG);
        // Removing both markers makes a later call with the same intent return at the check above,
        // so the push is reported once.
        intent.removeExtra(EXTRA_PUSH);
        intent.removeExtra(EXTRA_FCM_MESSAGE_ID);
        dispatch(data, null, msg, true);
    }

    /**
     * @param opened true when the user opened the push from a notification, false when it has
     *               just arrived
     */
    public void dispatch(Map<String, String> data, String title, String body, boolean opened) {
        // A null map becomes an empty one, so the log, the notification and the listener always
        // get a map.
        final Map<String, String> pushData = data == null ? new HashMap<String, String>() : data;
        savePushLog(pushData, title, body, opened);
        if (opened) {
            // The push is stored first and then replay is tried. If it can't be delivered now, it
            // waits in the slot until setPushListener or notifyLoginSuccess calls replayPending.
            synchronized (this) {
                pendingData = pushData;
                pendingMsg = body;
            }
            replayPending();
            return;
        }
        // No started activity (startedCount zero or below) counts as background. The same flag is
        // passed to receive as its second argument.
        final boolean background = ActivityLifecycleManager.InstanceHolder.get().startedCount <= 0;
        if (background) {
            showNotification(pushData, title, body);
        }
        // The web pages and receive run on the main thread. An exception from either is printed
        // instead of escaping the main looper.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    SdkViewManager.sendParams(pushData);
                    // The volatile field is read once into a local, so the null check and the call
                    // use the same listener.
                    PlayPushListener listener = pushListener;
                    if (listener != null) {
                        listener.receive(pushData, background);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Delivers the waiting opened push when a user is logged in and a listener is set.
     */
    public void replayPending() {
        final PlayPushListener listener = pushListener;
        // This is checked before taking the slot, so a push that can't be delivered stays pending.
        if (listener == null || TextUtils.isEmpty(SharedPrefsHelper.getUid())) {
            return;
        }
        final Map<String, String> data;
        final String msg;
        // Read and cleared together under the same lock that dispatch writes with, so two threads
        // replaying at once deliver a push at most once.
        synchronized (this) {
            data = pendingData;
            msg = pendingMsg;
            pendingData = null;
            pendingMsg = null;
        }
        if (data == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // This calls the listener captured before posting, not the field's current
                    // value.
                    listener.call(data, msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Title and text fall back to the data's "title" and "body", and the title to the app name.
     * Tapping opens the host's launcher activity with the data as extras.
     */
    public void showNotification(Map<String, String> data, String title, String body) {
        Context context = PlaySDk.getInstance().loadContext();
        if (context == null) {
            return;
        }
        try {
            // The title falls back from the argument to data "title" to the app label. The body
            // falls back from the argument to data "body" and may stay null.
            if (TextUtils.isEmpty(title)) {
                title = data.get("title");
            }
            if (TextUtils.isEmpty(body)) {
                body = data.get("body");
            }
            if (TextUtils.isEmpty(title)) {
                title = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
            }
            // Null when the package has no launcher activity, in which case no notification is
            // shown.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent == null) {
                return;
            }
            // NEW_TASK lets the activity start from this non-activity context. CLEAR_TOP removes
            // activities above an existing launcher instance in its task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            for (Map.Entry<String, String> entry : data.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
            // handleFcmIntent reads these markers when the launched activity hands in its intent.
            intent.putExtra(EXTRA_PUSH, true);
            intent.putExtra(EXTRA_PUSH_MSG, body);
            int id = notificationId.incrementAndGet();
            // The same incremented id is used as the request code, so each notification's extras
            // stay separate.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            PlayNotificationManager.InstanceHolder.get().createChannel(context);
            Notification notification = PlayNotificationManager.InstanceHolder.get().buildNotification(context, title, body, pendingIntent);
            NotificationManagerCompat.from(context).notify(id, notification);
        } catch (Exception e) {
            PlayLog.logError("push-notification-error", e);
        }
    }

    /**
     * One entry per push for the debug log ("push" section).
     */
    public void savePushLog(Map<String, String> data, String title, String body, boolean opened) {
        try {
            // Null title or body is stored as an empty string. Any failure is only printed, so
            // logging never stops a dispatch.
            JSONObject log = new JSONObject();
            log.put("opened", opened);
            log.put("title", title == null ? "" : title);
            log.put("body", body == null ? "" : body);
            log.put("data", new JSONObject(data));
            PushLogDao.insert(log.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
