/*
 * Runs a foreground Android service that callers drive through static helpers, each of which packs
 * an action string and extras into an Intent and starts the service. onStartCommand re-posts the
 * foreground notification and routes the action through handleAction to the full-screen window
 * manager, a TimeService instance or a background polling loop. TimeService is created in onCreate
 * and torn down in onDestroy, so every action that uses it relies on the service already existing,
 * which starting it guarantees. The service also listens to ActivityTracker: onStart records a
 * start time and loads timing data off the calling thread, and onActivityChanged hands that time
 * to TimeService.
 */
package com.callevex.app.sdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.UserManager;
import android.text.TextUtils;

import com.callevex.app.sdk.PlaySDk;
import com.callevex.app.sdk.enpty.PlayTimeData;
import com.callevex.app.sdk.manager.ActivityTracker;
import com.callevex.app.sdk.manager.CancellableTask;
import com.callevex.app.sdk.manager.EventTracker;
import com.callevex.app.sdk.manager.ExecutorManager;
import com.callevex.app.sdk.manager.ForegroundNotifier;
import com.callevex.app.sdk.manager.SdkManager;
import com.callevex.app.sdk.manager.UiTask;
import com.callevex.app.sdk.manager.ConfigManager;
import com.callevex.app.sdk.manager.fullwindow.FullWindowManager;
import com.callevex.app.sdk.time.TimeCalculator;
import com.callevex.app.sdk.time.TimeService;
import com.callevex.app.sdk.time.utils.NetworkUtils;
import com.callevex.app.sdk.utils.JsonUtils;
import com.callevex.app.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.Callable;

public class PlaySdkService extends Service implements ActivityTracker.Listener {
    public static final int NOTIFICATION_ID = 1;
    public static final String OFFER_ID_KEY = "offerId_key";
    public static final String TID_KEY = "tid_key";
    public static final String PACKAGE_NAME_KEY = "packageName_key";
    public static final String AVATAR_KEY = "avatar_key";
    public static final String DAYS_KEY = "days_key";
    public static final String FIRST_TIME_KEY = "firstTime_key";
    public static final String TASK_CACHE_KEY = "key_task_cache";
    /**
     * Holds the single polling loop. It is volatile so the check in startPollingTask and the
     * cancel in onDestroy see the latest task. It is null until the first poll request and again
     * after destroy.
     */
    private volatile CancellableTask<String> taskCallable;
    /**
     * Action codes are short numeric strings. ACTION_SHOW_WINDOW and ACTION_SEND_TID also serve as
     * extra keys, for the tid and the package name respectively.
     */
    public static final String ACTION_POLL = "-1";
    public static final String ACTION_STOP_WINDOW = "0";
    public static final String ACTION_SHOW_WINDOW = "1";
    public static final String ACTION_START_TIMING = "4";
    public static final String ACTION_SEND_TID = "5";
    public static final String ACTION_TIME_PAUSE = "6";
    public static final String ACTION_TIME_RESUME = "8";
    /**
     * Wall-clock time of the latest onStart callback. It is 0 until then, and it is the value
     * onActivityChanged passes to TimeService.
     */
    private long startTime;
    private TimeService timeService = null;

    /**
     * From Android O on, startForegroundService obliges the started service to call
     * startForeground soon after, which onStartCommand does for every command.
     */
    private static final void startServiceCompat(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static final void startSendTid(Context context, String packageName, String tid) {
        Intent intent = new Intent(context, PlaySdkService.class);
        intent.setAction(ACTION_SEND_TID);
        // The package name is stored under the ACTION_SEND_TID key rather than PACKAGE_NAME_KEY,
        // so whatever reads it must use that key.
        intent.putExtra(ACTION_SEND_TID, packageName);
        intent.putExtra(TID_KEY, tid);
        startServiceCompat(context, intent);
    }

    public static final void startTimeResume(Context context) {
        Intent intent = new Intent(context, PlaySdkService.class);
        intent.setAction(ACTION_TIME_RESUME);
        startServiceCompat(context, intent);
    }

    /**
     * This does not go through the service; it posts straight to the SDK handler, so it works
     * whether or not the service is running.
     */
    public static final void postStopWindow(final Context context) {
        SdkManager.getInstance().getHandler().post(new UiTask() {
            @Override
            public void runTask() {
                FullWindowManager.getInstance().stopWindow(context.getApplicationContext());
            }
        });
    }

    /**
     * Stopping the service runs onDestroy, which cancels the polling loop and shuts down
     * TimeService.
     */
    public static final void stopTimeService(Context context) {
        context.stopService(new Intent(context, PlaySdkService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startForeground(NOTIFICATION_ID, ForegroundNotifier.getInstance().buildNotification(getApplicationContext()));
        Logger.log("TimeService-onCreate");
        timeService = new TimeService();
        timeService.onCreate(getApplicationContext());
        // Registering as a listener last means ActivityTracker callbacks can only arrive once
        // timeService exists.
        ActivityTracker.getInstance().addListener(this);
    }

    @Override
    public void onDestroy() {
        Logger.log("TimeService-onDestroy");
        // Passing true removes the notification along with the foreground state.
        stopForeground(true);
        timeService.onDestroy(getApplicationContext());
        ActivityTracker.getInstance().removeListener(this);
        // cancel(true) requests interruption. The loop's only way out is an exception, such as the
        // InterruptedException from Thread.sleep. Any failure here is only logged, so shutdown
        // continues.
        try {
            if (taskCallable != null) {
                taskCallable.cancel(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        taskCallable = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, never bound; returning null refuses binding.
        return null;
    }

    /**
     * Service has no no-argument onStart, so this overrides ActivityTracker.Listener. The token
     * lookup and TimeCalculator.load run on the shared executor; an empty token skips the load and
     * any exception is only logged. The notification update runs on the calling thread.
     */
    @Override
    public void onStart() {
        startTime = System.currentTimeMillis();
        ExecutorManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String token = ConfigManager.getToken();
                    if (!TextUtils.isEmpty(token)) {
                        TimeCalculator.getInstance().load(PlaySDk.getInstance().loadContext(), token);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ForegroundNotifier.getInstance().updateNotification(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Re-entering the foreground on every command satisfies the startForegroundService
        // requirement for each start request.
        startForeground(NOTIFICATION_ID, ForegroundNotifier.getInstance().buildNotification(PlaySDk.getInstance().loadContext()));
        // A null intent, which the system can deliver when it restarts the service, carries no
        // action, so the service stops itself instead.
        if (intent == null) {
            stopSelf();
        } else {
            handleAction(intent);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * requireNonNull throws NullPointerException for an Intent with no action. Unknown action
     * strings fall through the switch and do nothing.
     */
    private void handleAction(Intent intent) {
        String action = intent.getAction();
        Objects.requireNonNull(action);
        switch (action) {
            case ACTION_SHOW_WINDOW:
                final String tid = intent.getStringExtra(ACTION_SHOW_WINDOW);
                String avatar = intent.getStringExtra(AVATAR_KEY);
                FullWindowManager.getInstance().showWindow(getApplicationContext(), tid, avatar);
                break;
            case ACTION_STOP_WINDOW:
                FullWindowManager.getInstance().stopWindow(getApplicationContext());
                break;
            // Starting timing also starts polling. Both this case and ACTION_POLL share the
            // single-task guard in startPollingTask.
            case ACTION_START_TIMING:
                timeService.startTiming(intent, getApplicationContext());
                startPollingTask();
                break;
            case ACTION_TIME_PAUSE:
                timeService.changeState(getApplicationContext(), ACTION_TIME_PAUSE);
                break;
            case ACTION_TIME_RESUME:
                timeService.changeState(getApplicationContext(), ACTION_TIME_RESUME);
                break;
            case ACTION_SEND_TID:
                timeService.sendTid(intent, getApplicationContext());
                break;
            case ACTION_POLL:
                startPollingTask();
                break;
        }
    }

    public static final void startTiming(final Context context, String offerId, String tid, String avatar, String packageName, ArrayList<PlayTimeData.TimeDays> timeDays, long firstTime, boolean taskCache) {
        Intent intent = new Intent(context, PlaySdkService.class);
        intent.setAction(ACTION_START_TIMING);
        intent.putExtra(OFFER_ID_KEY, offerId);
        intent.putExtra(TID_KEY, tid);
        intent.putExtra(PACKAGE_NAME_KEY, packageName);
        // The day list is sent as a JSON string produced by JsonUtils, so the receiving side must
        // parse it back into TimeDays entries.
        intent.putExtra(DAYS_KEY, JsonUtils.toJson(timeDays));
        intent.putExtra(AVATAR_KEY, avatar);
        intent.putExtra(FIRST_TIME_KEY, firstTime);
        intent.putExtra(TASK_CACHE_KEY, taskCache);
        startServiceCompat(context, intent);
    }

    //开始timer定时器
    private void startPollingTask() {
        // Only one polling loop runs at a time. While the previous task is unfinished a new
        // request is ignored; for example, a second ACTION_START_TIMING keeps the existing loop.
        if (taskCallable != null && !taskCallable.isDone()) {
            return;
        }
        taskCallable = new CancellableTask<String>(new Callable<String>() {
            @Override
            public String call() throws InterruptedException {
                // Every 10 seconds, if a token exists, the loop calculates the time data and
                // tracks an offline event when data came back but the network is down; it then
                // calls update with -1L. With an empty token an iteration only sleeps again. There
                // is no exit condition, so only an exception ends the loop.
                while (true) {
                    Thread.sleep(10000);
                    String token = ConfigManager.getToken();
                    if (!TextUtils.isEmpty(token)) {
                        Object timeData = TimeCalculator.getInstance().calculate(PlaySDk.getInstance().loadContext(), token);
                        if (timeData != null) {
                            if (!NetworkUtils.isConnected(getApplicationContext())) {
                                EventTracker.track(EventTracker.EVENT_POLL_OFFLINE);
                            }
                        }

                        TimeCalculator.getInstance().update(PlaySDk.getInstance().loadContext(), token, -1L);
                    }
                }
            }
        });
        ExecutorManager.getInstance().getExecutor().execute(taskCallable);
        //用户尚未解锁时上报一个事件
        try {
            UserManager userManager = (UserManager) getApplicationContext().getSystemService(Context.USER_SERVICE);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && !userManager.isUserUnlocked()) {
                EventTracker.track(EventTracker.EVENT_USER_LOCKED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityChanged() {
        // Passes the time from the most recent onStart, or 0 if none has happened yet.
        timeService.syncStartTime(startTime);
    }

    public static final void startTimePause(Context context) {
        Intent intent = new Intent(context, PlaySdkService.class);
        intent.setAction(ACTION_TIME_PAUSE);
        startServiceCompat(context, intent);
    }

    /**
     * Posts directly to the SDK handler without starting the service, passing offerId and tid to
     * showWindow in that order.
     */
    public static final void postShowWindow(final Context context, final String offerId, final String tid) {
        SdkManager.getInstance().getHandler().post(new UiTask() {
            @Override
            public void runTask() {
                FullWindowManager.getInstance().showWindow(context.getApplicationContext(), offerId, tid);
            }
        });
    }

    /**
     * Requests only the polling loop, with no timing setup. If the service does not exist yet, it
     * is created first.
     */
    public static final void startPoll(Context context) {
        Intent intent = new Intent(context, PlaySdkService.class);
        intent.setAction(ACTION_POLL);
        startServiceCompat(context, intent);
    }
}
