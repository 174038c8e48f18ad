/*
 * Foreground service that owns a TimeTaskHandler and runs commands that static helpers send as
 * intents carrying short string action codes. The helpers start the service through
 * startServiceCompat, onStartCommand re-enters the foreground, and handleIntent routes each action
 * to the timer, the full-screen window manager or startPolling. Polling is one background loop
 * that wakes every ten seconds to update the current user's time data and refresh the ad id and
 * user info. As a lifecycle listener, the service records the foreground start time and passes it
 * to the timer on stop.
 */
package com.callevex.play.sdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.UserManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.entity.PlayTimeData;
import com.callevex.play.sdk.manager.ActivityLifecycleManager;
import com.callevex.play.sdk.manager.CancellableTask;
import com.callevex.play.sdk.manager.ExceptionSafeRunnable;
import com.callevex.play.sdk.manager.NetworkSpeedMonitor;
import com.callevex.play.sdk.manager.PlayNotificationManager;
import com.callevex.play.sdk.manager.SdkManager;
import com.callevex.play.sdk.manager.SharedPrefsHelper;
import com.callevex.play.sdk.manager.UserInfoSyncManager;
import com.callevex.play.sdk.manager.event.EventManager;
import com.callevex.play.sdk.manager.fullwindow.FullWindowManager;
import com.callevex.play.sdk.time.TimeDataManager;
import com.callevex.play.sdk.time.TimeTaskHandler;
import com.callevex.play.sdk.time.utils.StatisticsManager;
import com.callevex.play.sdk.utils.GoogleAdId;
import com.callevex.play.sdk.utils.PlayJsonConverter;
import com.callevex.play.sdk.utils.PlayLog;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * 前台服务：处理时长统计、全屏页面命令，并在后台轮询更新时长数据
 */
public class PlaySdkService extends Service implements ActivityLifecycleManager.StartStopListener {
    /**
     * Both startForeground calls use this same id, so the second call updates the summary
     * notification instead of adding another.
     */
    public static final int NOTIFICATION_ID = 1;
    /**
     * Extra keys under which startTask and syncOpenApp pack their arguments into the intent.
     */
    public static final String OFFER_ID_KEY = "offerId_key";
    public static final String TID_KEY = "tid_key";
    public static final String PACKAGE_NAME_KEY = "packageName_key";
    public static final String DAYS_KEY = "days_key";
    public static final String FIRST_TIME_KEY = "firstTime_key";
    public static final String TASK_CACHE_KEY = "key_task_cache";
    /**
     * Volatile so that a replacement by startPolling or onDestroy is visible across threads; null
     * before polling first starts and again after onDestroy.
     */
    public volatile CancellableTask<String> task;

    /**
     * Set in onCreate, which runs before any command or lifecycle callback reaches handleIntent,
     * onStop or onDestroy.
     */
    public TimeTaskHandler timer = null;
    public static final String AVATAR_KEY = "avatar_key";

    @Override
    public void onCreate() {
        super.onCreate();
        // Enters the foreground at once; on Android 8+ a service started through
        // startForegroundService must call startForeground promptly or the system raises an error.
        startForeground(NOTIFICATION_ID, PlayNotificationManager.InstanceHolder.get().buildSummaryNotification(getApplicationContext()));
        PlayLog.logVerbose("TimeService-onCreate");
        timer = new TimeTaskHandler();
        timer.onAttach(getApplicationContext());
        // The timer is attached and started before the listener is registered, so onStop never
        // finds it unset.
        timer.onStart(getApplicationContext());
        ActivityLifecycleManager.InstanceHolder.get().addListener(this);
    }

    public final void startPolling() {
        // A start request that arrives while the loop is still running is ignored, so repeated
        // poll or start-task commands do not create a second loop.
        if (task != null && !task.isDone()) {
            return;
        }
        task = new CancellableTask<>(new Callable<String>() {
            @Override
            public String call() throws InterruptedException {
                // The loop has no exit condition and ends only when an exception leaves call, such
                // as the InterruptedException from sleep.
                while (true) {
                    // Sleeps before working, so the first update comes ten seconds after polling
                    // starts.
                    Thread.sleep(10 * 1000);
                    final String uid = SharedPrefsHelper.getUid();
                    // With no stored user id, this turn is skipped and the check repeats after the
                    // next sleep.
                    if (TextUtils.isEmpty(uid)) {
                        continue;
                    }
                    // The event fires only when this user has time data and handleStatistics
                    // returns false; short-circuiting means handleStatistics does not run for
                    // users with no time data.
                    if (TimeDataManager.TimeDataManagerHolder.getInstance().findTimeData(PlaySDk.getInstance().loadContext(), uid) != null
                            && !StatisticsManager.handleStatistics(getApplicationContext())) {
                        EventManager.event(EventManager.af_no_statistics_competence);
                    }
                    // Runs on every turn whatever the statistics check found, using the
                    // three-argument form with -1L rather than the two-argument form used in
                    // onStart.
                    TimeDataManager.TimeDataManagerHolder.getInstance().updateTimeData(PlaySDk.getInstance().loadContext(), uid, -1L);
                    // Both calls receive 10000L as their throttle interval, the same length as the
                    // sleep.
                    GoogleAdId.refreshGaidThrottled(10000L);
                    UserInfoSyncManager.syncIfDue(10000L, PlaySDk.getInstance().loadContext());
                }
            }
        });
        // Because the loop never returns on its own, it holds one executor thread for as long as
        // it runs.
        NetworkSpeedMonitor.NetworkSpeedMonitorHolder.getInstance().getExecutor().execute(task);

        // FBE(File-Based Encryption) 下 user store 未解锁时上报事件
        try {
            final UserManager userManager = (UserManager) getApplicationContext().getSystemService(Context.USER_SERVICE);
            // isUserUnlocked is only consulted above SDK 29; the catch absorbs a null UserManager
            // or any other failure so that polling still starts.
            if (Build.VERSION.SDK_INT > 29 && !userManager.isUserUnlocked()) {
                EventManager.event(EventManager.af_no_userunlocked);
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated for each command, this time built with the SDK's context rather than the
        // application context.
        startForeground(NOTIFICATION_ID, PlayNotificationManager.InstanceHolder.get().buildSummaryNotification(PlaySDk.getInstance().loadContext()));
        // A null intent comes from a system restart of the service with no pending command, so the
        // service stops itself.
        if (intent == null) {
            stopSelf();
        } else {
            handleIntent(intent);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service: binding returns null.
        return null;
    }

    @Override
    public void onDestroy() {
        PlayLog.logVerbose("TimeService-onDestroy");
        stopForeground(true);//移除notification
        // The timer is stopped and the listener removed before the poll is cancelled; clearing
        // task afterwards lets a later startPolling build a fresh loop.
        timer.onStop(getApplicationContext());
        ActivityLifecycleManager.InstanceHolder.get().removeListener(this);
        try {
            if (task != null) {
                task.cancel(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        task = null;
        super.onDestroy();
    }

    /**
     * handleIntent switches on these exact strings, so each code must stay distinct.
     */
    public static final String ACTION_TIME_SYNC = "5";
    public static final String ACTION_START_TASK = "4";
    public static final String ACTION_START_POLL = "-1";
    public static final String ACTION_FULLWINDOW_SHOW = "1";
    public static final String ACTION_FULLWINDOW_HIDE = "0";
    public static final String ACTION_TIMER_STOP = "8";//停止时长统计
    public static final String ACTION_TIMER_PAUSE = "6";//暂停时长统计

    /**
     * 启动轮询任务
     */
    public static final void requestPolling(final Context context) {
        // Goes through startServiceCompat, which starts the service if needed and delivers the
        // command to onStartCommand.
        Intent intent = new Intent(context, PlaySdkService.class);
        intent.setAction(ACTION_START_POLL);
        startServiceCompat(context,intent);
    }


    /**
     * 隐藏全屏页面
     */
    public static final void hideFullWindow(final Context context) {
        // Unlike the intent-based helpers, this posts straight to the SDK handler without going
        // through the service; ACTION_FULLWINDOW_HIDE in handleIntent performs the same hide.
        SdkManager.getInstance().getHandler().post(new ExceptionSafeRunnable() {
            @Override
            public void doWork() {
                FullWindowManager.FullWindowHolder.get().hide(context.getApplicationContext());
            }
        });
    }

    /**
     * 暂停时长统计
     */
    public static final void requestTimerPause(final Context context) {
        // handleIntent answers this code by having the timer launch an activity tagged with the
        // pause code.
        Intent intent = new Intent(context, PlaySdkService.class);
        intent.setAction(ACTION_TIMER_PAUSE);
        startServiceCompat(context,intent);
    }

    /**
     * 停止后台统计
     */
    public static final void requestTimerStop(final Context context) {
        Intent intent = new Intent(context, PlaySdkService.class);
        intent.setAction(ACTION_TIMER_STOP);
        startServiceCompat(context,intent);
    }

    /**
     * 显示全屏页面
     */
    public static final void showFullWindow(
            final Context context,
            final String value,
            final String imageUrl
    ) {
        // Both value and imageUrl are forwarded unchanged and may be null, as in showStartFull.
        SdkManager.getInstance().getHandler().post(new ExceptionSafeRunnable() {
            @Override
            public void doWork() {
                FullWindowManager.FullWindowHolder.get().show(context.getApplicationContext(), value, imageUrl);
            }
        });
    }

    /**
     * 显示开始任务的全屏页面 (no coin value, so FullWindowManager shows its start page)
     */
    public static final void showStartFull(final Context context) {
        showFullWindow(context, null, null);
    }

    /**
     * Wall-clock time of the latest onStart, given to the timer in onStop; it is 0 until the first
     * onStart.
     */
    public long startTime;

    @Override
    public void onStart() {
        startTime = System.currentTimeMillis();
        // The time-data update runs off the calling thread, and the catch keeps a failure from
        // escaping the executor thread.
        NetworkSpeedMonitor.NetworkSpeedMonitorHolder.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String uid;
                try {
                    uid = SharedPrefsHelper.getUid();
                    if (!TextUtils.isEmpty(uid)) {
                        TimeDataManager.TimeDataManagerHolder.getInstance().updateTimeData(PlaySDk.getInstance().loadContext(), uid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The channel is created again on every foreground entry.
        PlayNotificationManager.InstanceHolder.get().createChannel(getApplicationContext());
    }

    @Override
    public void onStop() {
        // Passes the time from the matching onStart; if none has occurred, the timer receives 0.
        timer.startOpenAppCheck(startTime);
    }

    public static final void startTask(
            final Context context,
            String offerId,
            String tid,
            String avatar,
            String packageName,
            ArrayList<PlayTimeData.TimeDays> timeDays,
            long firstOpenTime,
            boolean hasTaskCache
    ) {
        Intent intent = new Intent(context, PlaySdkService.class);
        intent.setAction(ACTION_START_TASK);
        intent.putExtra(OFFER_ID_KEY, offerId);
        intent.putExtra(TID_KEY, tid);
        intent.putExtra(PACKAGE_NAME_KEY, packageName);
        // timeDays travels as a JSON string under DAYS_KEY.
        String timeDaysJson = PlayJsonConverter.timeDaysToJson(timeDays);
        intent.putExtra(DAYS_KEY, timeDaysJson);
        intent.putExtra(AVATAR_KEY, avatar);
        // The long and boolean extras must be read back with getLongExtra and getBooleanExtra
        // under the same keys.
        intent.putExtra(FIRST_TIME_KEY, firstOpenTime);
        intent.putExtra(TASK_CACHE_KEY, hasTaskCache);
        startServiceCompat(context, intent);
    }

    /**
     * 启动PlaySdkService
     */
    public static final void syncOpenApp(final Context context, String uid, String tid) {
        Intent intent = new Intent(context, PlaySdkService.class);
        intent.setAction(ACTION_TIME_SYNC);
        // The uid goes under an extra keyed by the action code itself rather than under a named
        // key constant.
        intent.putExtra(ACTION_TIME_SYNC, uid);
        intent.putExtra(TID_KEY, tid);
        startServiceCompat(context,intent);
    }

    /**
     * 停止统计服务
     */
    public static final void stopSdkService(final Context context) {
        Intent intent = new Intent(context, PlaySdkService.class);
        // Ends the service whatever commands are pending; since nothing binds it, this leads to
        // onDestroy, which cancels polling.
        context.stopService(intent);
    }

    //小于android8.0,静默启动后台服务。而大于等于android8.0,使用startForegroundService。
    public static final void startServiceCompat(final Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A service started this way must call startForeground soon after, which is the first
            // thing onStartCommand does.
            ContextCompat.startForegroundService(context, intent);
        } else {
            context.startService(intent);
        }
    }

    public final void handleIntent(Intent intent) {
        String action = intent.getAction();
        // A switch on a String throws NullPointerException if the action is null; each helper that
        // starts the service sets an action.
        switch (action) {
            case ACTION_TIME_SYNC:
                // The sync intent, with its uid and tid extras, goes straight to the timer.
                timer.handleOpenAppIntent(intent, getApplicationContext());
                break;
            case ACTION_FULLWINDOW_SHOW:
                // The value is read from an extra keyed by the action string itself, and the image
                // from AVATAR_KEY.
                String value = intent.getStringExtra(ACTION_FULLWINDOW_SHOW);
                String imageUrl = intent.getStringExtra(AVATAR_KEY);
                FullWindowManager.FullWindowHolder.get().show(getApplicationContext(), value, imageUrl);
                break;
            case ACTION_FULLWINDOW_HIDE:
                FullWindowManager.FullWindowHolder.get().hide(getApplicationContext());
                break;
            case ACTION_TIMER_PAUSE:
                // Pause and stop both only ask the timer to launch an activity, differing in the
                // code they pass.
                timer.launchEmptyActivity(getApplicationContext(), ACTION_TIMER_PAUSE);
                break;
            case ACTION_START_POLL:
                startPolling();
                break;
            case ACTION_START_TASK:
                // The task data is handed to the timer first; polling then starts, or keeps
                // running if it is already active.
                timer.handleTimeDataIntent(intent, getApplicationContext());
                startPolling();
                break;
            case ACTION_TIMER_STOP:
                timer.launchEmptyActivity(getApplicationContext(), ACTION_TIMER_STOP);
                break;
            // Unknown codes are ignored.
            default:
                break;
        }
    }
}
