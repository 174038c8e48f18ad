/*
 * Tracks how long the apps of one offer task are in the foreground and reports the steps that
 * reach their time. Records are looked up and saved through PlayTimeDao. updateTimeData is the
 * main path: it reads the user's playing record and queries the usage events once for the whole
 * span that still counts. It then spreads that foreground time over the day windows, sets progress
 * and totals, and reports the first use and any finished steps before saving the record and a log.
 * The methods that read and then save a record hold one shared lock, so those updates do not
 * interleave.
 */
package com.callevex.play.sdk.time;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.callevex.play.sdk.entity.PlayTimeData;
import com.callevex.play.sdk.entity.PlayTimeLogData;
import com.callevex.play.sdk.time.utils.StatisticsManager;
import com.callevex.play.sdk.utils.PlayLog;
import com.callevex.play.sdk.utils.dao.PlayTimeDao;
import com.callevex.play.sdk.utils.dao.PlayTimeLogDao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Play time of the offer tasks. One task per user is "playing": its app's foreground time is read
 * from the usage stats (UsageStatsManager) into the days of the task. A TimeDays entry needs `dur`
 * seconds of play inside its day window: day `day` is the `day`-th 24 hours from the task's start
 * time. `dur` 0 means opening the app once in that window. Steps that reach
 * their time are reported through the OfferReportListener, the first use of the app through the
 * OpenAppListener. Records live in offer_task (PlayTimeDao), each reading in task_queryLog
 * (PlayTimeLogDao). Reading and reporting block, so call them off the main thread.
 */
public class TimeDataManager implements TimeDataRepository {

    /**
     * A session already running when a reading window begins is found by reading this much earlier.
     */
    public static final long SESSION_LOOKBACK = 60 * 60 * 1000L;
    /**
     * The open report is sent again only after this long without an answer marking it.
     */
    public static final long OPEN_REPORT_INTERVAL = 60 * 1000L;
    /**
     * Length of one day window. For a start time T, day 3 covers T+2*DAY up to T+3*DAY.
     */
    public static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * Guards every read-modify-save of task records, and the open-report throttle fields, which
     * are only touched inside updateTimeData.
     */
    private final Object lock = new Object();
    /**
     * The listeners may be set from any thread; users copy the field into a local once, so a
     * listener swapped mid-call is not seen half way.
     */
    private volatile OpenAppListener openAppListener;
    private volatile OfferReportListener offerReporter;
    /**
     * Throttle state for reportOpenApp. Only one task key is remembered, so reporting another task
     * resets the interval.
     */
    private String openReportKey;
    private long openReportTime;

    public static class TimeDataManagerHolder {
        /**
         * Created when the holder class is first loaded; callers share this single instance and
         * its lock.
         */
        public static final TimeDataManager INSTANCE = new TimeDataManager();

        public static TimeDataManager getInstance() {
            return INSTANCE;
        }
    }

    @Override
    public void setOpenAppListener(OpenAppListener openAppListener) {
        this.openAppListener = openAppListener;
    }

    @Override
    public void setOfferReporter(OfferReportListener listener) {
        this.offerReporter = listener;
    }

    /**
     * Makes the task the user's playing one. With hasTaskCache (the cache-restore flag) a stored
     * record of the same task keeps its progress; otherwise the task starts anew from timeDays.
     */
    @Override
    public void startTimeTracking(Context context, String userId, String offerId, String tid, String avatar, String packageName,
                                  ArrayList<PlayTimeData.TimeDays> timeDays, long firstTime, boolean hasTaskCache) {
        // With no user id nothing is looked up or stored.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        synchronized (lock) {
            PlayTimeData data = PlayTimeDao.findByUserOfferTid(userId, offerId, tid);
            if (hasTaskCache && data != null) {
                data.setPackageNames(packageName);
                data.setAvatar(avatar);
            } else {
                // A fresh record is built when restoring is not asked for or no stored record
                // exists, discarding any earlier progress of the same task.
                data = createTimeData(userId, offerId, tid, avatar, firstTime, packageName, timeDays, System.currentTimeMillis());
            }
            // Only one task is timed at a time.
            PlayTimeDao.updatePlaying(true, false);
            // A task that has already completed is stored as not playing, so findTimeData will not
            // return it for timing.
            data.setPlaying(!data.hasCompleted());
            // The save comes after the playing flags were cleared, so this record's flag is the
            // one left stored.
            saveTimeData(context, data);
            PlayLog.logVerbose("startTimeTracking:" + data.getOfferId() + "," + data.getTid() + "," + data.getPackageNames());
        }
    }

    @Override
    public void saveTimeData(Context context, PlayTimeData timeRecord) {
        PlayTimeDao.saveTask(timeRecord);
    }

    /**
     * Deletes the user's playing task.
     */
    @Override
    public void removeTimeData(Context context, String uid) {
        // Only the playing record is found, so other records of the same user stay stored.
        PlayTimeData data = findTimeData(context, uid);
        if (data != null) {
            PlayTimeDao.deleteTask(data);
        }
    }

    /**
     * A new task record starting at firstTime (now when it is not set). Days the caller already
     * marks done (status 1) count as reported.
     */
    @Override
    public PlayTimeData createTimeData(String uid, String offerId, String tid, String avatar, long firstTime, String packageName,
                                       ArrayList<PlayTimeData.TimeDays> timeDays, long currentTimeMillis) {
        // A firstTime of 0 or below falls back to the given current time.
        long start = firstTime > 0 ? firstTime : currentTimeMillis;
        // A null list gives a record with no days, which updateTimeData then has nothing to time.
        ArrayList<PlayTimeData.TimeDays> days = timeDays == null ? new ArrayList<PlayTimeData.TimeDays>() : timeDays;
        // Days that already have a valid window keep it; the rest are counted from start.
        saveTimeDaysAt(days, start);
        PlayTimeData data = new PlayTimeData(uid, offerId, tid);
        data.setTaskDays(days);
        data.setPackageNames(packageName);
        data.setAvatar(avatar);
        data.setClickTime(start);
        data.setDayDuration(0L);
        data.setAllTime(0L);
        // startTimeTracking overwrites this flag afterwards from hasCompleted.
        data.setPlaying(true);
        data.setReportOpenOfferApp(0);
        List<Integer> done = new ArrayList<>();
        for (PlayTimeData.TimeDays day : days) {
            // Steps may be added more than once when several days share a step.
            if (day.loadStatus()) {
                done.add(day.getStep());
            }
        }
        if (!done.isEmpty()) {
            PlayTimeDao.markStepsCompleted(data, done);
        }
        return data;
    }

    /**
     * Progress (0-100) of one step of the task, as last read. 0 when there is no such task.
     */
    @Override
    public long getStepProgress(String uid, String offerId, String tid, int step) {
        PlayTimeData data = PlayTimeDao.findByUserOfferTid(uid, offerId, tid);
        if (data == null || data.getTaskDays() == null) {
            return 0;
        }
        long progress = 0;
        for (PlayTimeData.TimeDays day : data.getTaskDays()) {
            if (day.getStep() == step) {
                // A step spread over several days reports its best day: days at 40 and 70 give 70,
                // and any day marked done gives 100.
                progress = Math.max(progress, day.loadStatus() ? 100 : day.getProgress());
            }
        }
        return progress;
    }

    /**
     * The user's playing task when it belongs to offerId, else null.
     */
    @Override
    public PlayTimeData getTimeData(Context context, String userId, String offerId) {
        PlayTimeData data = findTimeData(context, userId);
        if (data != null && TextUtils.equals(data.getOfferId(), offerId)) {
            return data;
        }
        return null;
    }

    /**
     * Whether the task is still in its first day; true when there is no such task yet.
     */
    @Override
    public boolean isInFirstDay(String userId, String offerId, String tid) {
        PlayTimeData data = PlayTimeDao.findByUserOfferTid(userId, offerId, tid);
        if (data == null) {
            return true;
        }
        // Without a start time the window is counted from 0, so the check ends up false for any
        // current clock.
        long start = data.getClickTime() == null ? 0 : data.getClickTime();
        long end = start + DAY;
        if (data.getTaskDays() != null) {
            for (PlayTimeData.TimeDays day : data.getTaskDays()) {
                // The stored end of day 1 wins over start plus DAY, which matters when the windows
                // were set from another time stamp.
                if (day.getDay() == 1 && day.getEndTime() > 0) {
                    end = day.getEndTime();
                    break;
                }
            }
        }
        return System.currentTimeMillis() < end;
    }

    /**
     * Stops timing the task (uid, offerId, tid); its record and progress stay.
     */
    @Override
    public void updateOfferStatus(Context context, String uid, String offerId, String tid) {
        synchronized (lock) {
            PlayTimeData data = PlayTimeDao.findByUserOfferTid(uid, offerId, tid);
            if (data != null) {
                // Once not playing, findTimeData and updateTimeData skip this record.
                data.setPlaying(false);
                saveTimeData(context, data);
            }
        }
    }

    /**
     * Sets the package names timed for the task (uid, offerId, tid).
     */
    @Override
    public void updatePackageInfo(Context context, String uid, String offerId, String tid, String packageNames) {
        synchronized (lock) {
            PlayTimeData data = PlayTimeDao.findByUserOfferTid(uid, offerId, tid);
            if (data != null) {
                data.setPackageNames(packageNames);
                saveTimeData(context, data);
            }
        }
    }

    /**
     * Sets the start time (clickTime) of the playing tasks of offerId.
     */
    @Override
    public void updateTimeStamp(Context context, String offerId, long timestamp) {
        synchronized (lock) {
            ArrayList<PlayTimeData> all = PlayTimeDao.findAll();
            if (all == null) {
                return;
            }
            for (PlayTimeData data : all) {
                // Only the start time changes; the day windows stay, but updateTimeData counts
                // nothing before the new clickTime.
                if (data.getPlaying() && TextUtils.equals(data.getOfferId(), offerId)) {
                    data.setClickTime(timestamp);
                    saveTimeData(context, data);
                }
            }
        }
    }

    /**
     * Reads the foreground time of packageName between oldTime and newTime into timeLogData, saves
     * the log and returns that time in milliseconds.
     */
    @Override
    public long insertTimeLog(Context context, long newTime, long oldTime, String packageName, PlayTimeLogData timeLogData) {
        List<String> packages = splitPackages(packageName);
        // The sessions are already clipped to oldTime..newTime, so the overlap is their total
        // length in milliseconds.
        long used = overlap(foregroundSessions(context, packages, oldTime, newTime), oldTime, newTime);
        // Without a log object the time is still returned, but nothing is saved.
        if (timeLogData != null) {
            timeLogData.setStartTime(oldTime);
            timeLogData.setEndTime(newTime);
            timeLogData.setCacheTime(used);
            timeLogData.setQueryResult("" + used);
            PlayTimeLogDao.saveLog(timeLogData);
        }
        return used;
    }

    /**
     * {whether packageName is one of packageNames, whether it is installed}.
     */
    @Override
    public boolean[] checkOfferStates(Context context, String packageName, String offerId, String tid, String packageNames) {
        // Matching is exact after trimming each listed name.
        boolean listed = splitPackages(packageNames).contains(packageName);
        boolean installed = false;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            // An app that is not installed, and any other failure, both leave installed false.
            installed = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new boolean[]{listed, installed};
    }

    /**
     * Moves the task records stored under the earlier user id puid to uid.
     */
    @Override
    public void moveUserRecords(String puid, String uid) {
        // Empty ids, or the same id on both sides, leave the records unchanged.
        if (TextUtils.isEmpty(puid) || TextUtils.isEmpty(uid) || TextUtils.equals(puid, uid)) {
            return;
        }
        synchronized (lock) {
            ArrayList<PlayTimeData> all = PlayTimeDao.findAll();
            if (all == null) {
                return;
            }
            for (PlayTimeData old : all) {
                if (!TextUtils.equals(old.getUserId(), puid)) {
                    continue;
                }
                // A new record keyed by uid is built field by field; the day list is the same list
                // object as the old record's.
                PlayTimeData data = new PlayTimeData(uid, old.getOfferId(), old.getTid());
                data.setTaskDays(old.getTaskDays());
                data.setPackageNames(old.getPackageNames());
                data.setAvatar(old.getAvatar());
                data.setClickTime(old.getClickTime());
                data.setDayDuration(old.getDayDuration());
                data.setAllTime(old.getAllTime());
                data.setPlaying(old.getPlaying());
                data.setComplete(old.isComplete());
                data.setTimeOut(old.isTimeOut());
                data.setReportOpenOfferApp(old.getReportOpenOfferApp());
                // The old record is deleted only after the copy saved, so a failed save leaves the
                // puid record in place.
                if (PlayTimeDao.saveTask(data)) {
                    PlayTimeDao.deleteTask(old);
                }
            }
        }
    }

    /**
     * Progress (0-100) of the day at idx for totalTime milliseconds of play in its window.
     */
    @Override
    public int calcProgress(long totalTime, int idx, ArrayList<PlayTimeData.TimeDays> timeDays) {
        // dur is in seconds and idx must be a valid index into timeDays.
        int dur = timeDays.get(idx).getDur();
        if (dur <= 0) {
            // A dur of 0 or below means any foreground time at all gives 100.
            return totalTime > 0 ? 100 : 0;
        }
        // The multiplication is done in long to avoid int overflow. Example: dur 600 s and 300000
        // ms gives 300000*100/600000 = 50.
        return (int) Math.min(100, totalTime * 100 / (dur * 1000L));
    }

    /**
     * Gives the days without a window their window counted from now.
     */
    @Override
    public void saveTimeDays(ArrayList<PlayTimeData.TimeDays> timeDays) {
        saveTimeDaysAt(timeDays, System.currentTimeMillis());
    }

    /**
     * Gives the days without a window their window: day n is the n-th 24 hours from timeStamp.
     */
    @Override
    public void saveTimeDaysAt(ArrayList<PlayTimeData.TimeDays> timeDays, long timeStamp) {
        if (timeDays == null) {
            return;
        }
        for (PlayTimeData.TimeDays day : timeDays) {
            // A window is redone only when it is missing or empty, so stored windows survive
            // repeated calls.
            if (day.getStartTime() <= 0 || day.getEndTime() <= day.getStartTime()) {
                // Days numbered 0 or below are treated as day 1. Example: day 3 gives offset 2, so
                // the window runs from timeStamp+2*DAY to timeStamp+3*DAY.
                int offset = Math.max(day.getDay(), 1) - 1;
                day.setStartTime(timeStamp + offset * DAY);
                day.setEndTime(timeStamp + (offset + 1) * DAY);
            }
        }
    }

    /**
     * Clears the windows of the days, so that saveTimeDays gives them new ones.
     */
    @Override
    public void deleteTimeDays(ArrayList<PlayTimeData.TimeDays> timeDays) {
        if (timeDays == null) {
            return;
        }
        for (PlayTimeData.TimeDays day : timeDays) {
            // Zeroed windows meet the startTime <= 0 test in saveTimeDaysAt, which sets them
            // again.
            day.setStartTime(0);
            day.setEndTime(0);
        }
    }

    /**
     * Removes the days whose window ended by timeStamp before they reached their time.
     */
    @Override
    public void deleteTimeDaysAt(ArrayList<PlayTimeData.TimeDays> timeDays, long timeStamp) {
        if (timeDays == null) {
            return;
        }
        Iterator<PlayTimeData.TimeDays> it = timeDays.iterator();
        while (it.hasNext()) {
            PlayTimeData.TimeDays day = it.next();
            // Days without a window (end 0) and days that reached their time are kept.
            if (!day.isCompleteTime() && day.getEndTime() > 0 && day.getEndTime() <= timeStamp) {
                it.remove();
            }
        }
    }

    /**
     * The user's playing task, or null.
     */
    @Override
    public PlayTimeData findTimeData(Context context, String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        return PlayTimeDao.findPlaying(true, uid);
    }

    @Override
    public PlayTimeData findTimeDataByOffer(Context context, String uid, String offerId, String tid) {
        return PlayTimeDao.findByUserOfferTid(uid, offerId, tid);
    }

    /**
     * Whether one of packageNames came to the foreground between from and to.
     */
    @Override
    public boolean wasForegroundBetween(Context context, long from, long to, String packageNames) {
        List<String> packages = splitPackages(packageNames);
        // No listed package, or no usage access, answers false without querying the events.
        if (packages.isEmpty() || !StatisticsManager.handleStatistics(context)) {
            return false;
        }
        try {
            UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            UsageEvents events = usm.queryEvents(from, to);
            UsageEvents.Event event = new UsageEvents.Event();
            while (events != null && events.hasNextEvent()) {
                events.getNextEvent(event);
                // The first matching event ends the search; other apps' events are ignored.
                if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND && packages.contains(event.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends the report of offerInfo's steps and writes the answer into timeLogData. True when the
     * server accepted it.
     */
    @Override
    public boolean tryReportOffer(Context context, OfferInfo offerInfo, PlayTimeLogData timeLogData) {
        // Read once so a listener set to null meanwhile cannot cause a null call.
        OfferReportListener reporter = offerReporter;
        if (reporter == null || offerInfo == null || offerInfo.getSteps() == null || offerInfo.getSteps().isEmpty()) {
            return false;
        }
        boolean success = false;
        String msg;
        try {
            // With a log the reported begin is the start of the reading window, otherwise the time
            // stored in offerInfo.
            long beginTime = timeLogData != null ? timeLogData.getStartTime() : offerInfo.getTime();
            TimeResult result = reporter.onReportTime(beginTime, offerInfo);
            success = result != null && result.isSuccess();
            // msg is either the answer's code and data or a marker that there was no answer.
            msg = result == null ? "no result" : result.getCode() + "," + result.getData();
        } catch (Exception e) {
            e.printStackTrace();
            msg = "" + e.getLocalizedMessage();
        }
        // The steps and the outcome are written even on failure, so a log shows each failed
        // attempt.
        if (timeLogData != null) {
            timeLogData.setReportResults(offerInfo.getSteps().toString());
            timeLogData.setResultsMsg((success ? "success:" : "failure:") + msg);
        }
        return success;
    }

    /**
     * Whether an app of the user's playing task came to the foreground between from and to.
     */
    @Override
    public boolean wasTaskAppOpened(Context context, long from, long to, String userId) {
        PlayTimeData data = findTimeData(context, userId);
        // With no playing task nothing is queried and the answer is false.
        return data != null && wasForegroundBetween(context, from, to, data.getPackageNames());
    }

    /**
     * Same as updateTimeData(context, uid, -1).
     */
    public void updateTimeData(Context context, String uid) {
        updateTimeData(context, uid, -1L);
    }

    /**
     * Reads the play time of the user's playing task up to time (now when time is not above 0),
     * reports its first use and the steps that reached their time, and saves the record and a
     * log of the reading. Does nothing without usage access.
     */
    public void updateTimeData(Context context, String uid, long time) {
        // Without usage access nothing is read or saved, and the record stays as it was.
        if (context == null || TextUtils.isEmpty(uid) || !StatisticsManager.handleStatistics(context)) {
            return;
        }
        synchronized (lock) {
            PlayTimeData data = findTimeData(context, uid);
            if (data == null || data.getTaskDays() == null) {
                return;
            }
            // A positive time lets the reading stop at a past moment instead of now.
            long now = time > 0 ? time : System.currentTimeMillis();
            long clickTime = data.getClickTime() == null ? 0 : data.getClickTime();
            ArrayList<PlayTimeData.TimeDays> days = data.getTaskDays();
            List<String> packages = splitPackages(data.getPackageNames());
            // A finished task, or one without package names, just stops playing; no reading and no
            // log.
            if (data.hasCompleted() || packages.isEmpty()) {
                data.setPlaying(false);
                saveTimeData(context, data);
                return;
            }

            // The reading starts at the earliest window that still counts, or at the start time
            // while the first use is not reported yet.
            long begin = now;
            for (PlayTimeData.TimeDays day : days) {
                // Time before clickTime never counts. Example: clickTime T, now T+30h: day 1
                // (T..T+DAY) gives begin T; if day 1 has already reached its time, day 2 gives
                // T+DAY.
                long from = Math.max(day.getStartTime(), clickTime);
                if (!day.isCompleteTime() && from < now && day.getEndTime() > from) {
                    begin = Math.min(begin, from);
                }
            }
            // While the first use is unreported the reading reaches back to the start, so the use
            // can be found even inside finished windows.
            if (data.getReportOpenOfferApp() == 0 && clickTime > 0) {
                begin = Math.min(begin, clickTime);
            }

            PlayTimeLogData log = PlayTimeLogDao.createLog(data);
            // One events query serves all days; each day takes its share through overlap. An empty
            // span gives no sessions and no query.
            List<long[]> sessions = begin < now ? foregroundSessions(context, packages, begin, now) : new ArrayList<long[]>();
            JSONObject played = new JSONObject();
            long allTime = 0;
            for (int i = 0; i < days.size(); i++) {
                PlayTimeData.TimeDays day = days.get(i);
                if (day.isCompleteTime()) {
                    // A day that reached its time adds its required dur in seconds, not its
                    // measured time.
                    allTime += day.getDur();
                    continue;
                }
                long from = Math.max(day.getStartTime(), clickTime);
                long to = Math.min(day.getEndTime(), now);
                // Skips windows not yet begun and windows ending before the task start.
                if (to <= from) {
                    continue;
                }
                long used = overlap(sessions, from, to);
                // Progress is recomputed from the whole window each time, not added to the earlier
                // value.
                day.setProgress(calcProgress(used, i, days));
                if (day.getProgress() >= 100) {
                    // The time mark is only ever set here, never cleared, so a finished day stays
                    // finished.
                    day.setCompleteTime(true);
                }
                // Seconds, rounded down per day.
                allTime += used / 1000;
                if (day.getStartTime() <= now && now < day.getEndTime()) {
                    // Only the day whose window holds now sets the current day's duration;
                    // otherwise the earlier value stays.
                    data.setDayDuration(used / 1000);
                }
                try {
                    // Keyed as step_day with seconds played, e.g. "2_3": 120 for step 2 on day 3.
                    played.put(day.getStep() + "_" + day.getDay(), used / 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            data.setAllTime(allTime);
            log.setStartTime(begin);
            log.setEndTime(now);
            // Total milliseconds in the whole reading span, counted once even where windows
            // overlap.
            log.setCacheTime(overlap(sessions, begin, now));
            log.setQueryResult(played.toString());

            if (data.getReportOpenOfferApp() == 0 && overlap(sessions, clickTime, now) > 0) {
                // Only the first listed package is passed on, whichever one was used.
                reportOpenApp(data, packages.get(0), now);
            }

            List<Integer> steps = new ArrayList<>();
            for (PlayTimeData.TimeDays day : days) {
                // Each step is reported once, however many of its days reached their time.
                if (day.isCompleteTime() && !day.isCompleteHttp() && !steps.contains(day.getStep())) {
                    steps.add(day.getStep());
                }
            }
            // All pending steps go in one report; on failure they stay pending and are tried again
            // on the next update.
            if (!steps.isEmpty() && tryReportOffer(context, buildOfferInfo(data, packages.get(0), steps, now), log)) {
                PlayTimeDao.markStepsCompleted(data, steps);
                for (PlayTimeData.TimeDays day : days) {
                    if (steps.contains(day.getStep())) {
                        // Status 1 makes loadStatus true, so getStepProgress shows these steps at
                        // 100.
                        day.setStatus(1);
                    }
                }
            }

            // Timed out once no day is left that can still reach its time or wait for its report.
            boolean open = false;
            for (PlayTimeData.TimeDays day : days) {
                // Example: every day is either reported or has its window ended without reaching
                // its time, so the task times out; a day waiting only for its report keeps it
                // open.
                if (!day.isCompleteHttp() && (day.isCompleteTime() || day.getEndTime() > now)) {
                    open = true;
                    break;
                }
            }
            if (!open && !data.isComplete()) {
                data.setTimeOut(true);
            }
            // A finished record stops playing, so later updates find no playing task.
            data.setPlaying(!data.hasCompleted());
            // The open answer may have marked the stored record meanwhile: keep its mark.
            PlayTimeData stored = findTimeDataByOffer(context, uid, data.getOfferId(), data.getTid());
            if (stored != null && stored.getReportOpenOfferApp() == 1) {
                data.setReportOpenOfferApp(1);
            }
            saveTimeData(context, data);
            if (begin < now) {
                // A log is stored only when some span was actually read.
                PlayTimeLogDao.saveLog(log);
            }
        }
    }

    /**
     * The report input, filled the way TimeTaskHandler's reporter reads it: offerId carries the
     * user id (the coin record's userId), orderId the offer id (sent as oid), packageName the tid
     * (sent as tid), taskId the avatar (the coin window's image) and appInsSource the package whose
     * install source is sent.
     */
    private OfferInfo buildOfferInfo(PlayTimeData data, String packageName, List<Integer> steps, long now) {
        OfferInfo info = new OfferInfo();
        info.setOfferId(data.getUserId());
        info.setOrderId(data.getOfferId());
        info.setPackageName(data.getTid());
        info.setTaskId(data.getAvatar());
        info.setAppInsSource(packageName);
        info.setSteps(steps);
        // The reporter uses this time only when no log is passed; updateTimeData always passes
        // one.
        info.setTime(now);
        return info;
    }

    /**
     * Tells the open listener once per interval; its answer marks the record.
     */
    private void reportOpenApp(PlayTimeData data, String packageName, long now) {
        OpenAppListener listener = openAppListener;
        if (listener == null) {
            return;
        }
        // Identifies the task so repeated updates of the same task can be throttled.
        String key = data.getUserId() + "|" + data.getOfferId() + "|" + data.getTid();
        // Example: sent at T, an update at T+30 s is skipped and one at T+61 s sends again.
        if (TextUtils.equals(key, openReportKey) && now - openReportTime < OPEN_REPORT_INTERVAL) {
            return;
        }
        // The throttle is set before the call, so a listener that throws is also held back for the
        // interval.
        openReportKey = key;
        openReportTime = now;
        try {
            listener.onOpenApp(data.getOfferId(), data.getUserId(), data.getTid(), packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Foreground sessions {start, end} of the packages inside begin..end.
     */
    private static List<long[]> foregroundSessions(Context context, List<String> packages, long begin, long end) {
        List<long[]> sessions = new ArrayList<>();
        // No packages or an empty span gives no sessions and no query.
        if (packages.isEmpty() || end <= begin) {
            return sessions;
        }
        try {
            UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            if (usm == null) {
                return sessions;
            }
            // Reading from an hour earlier catches a session already running at begin; addSession
            // later clips it to begin..end.
            UsageEvents events = usm.queryEvents(begin - SESSION_LOOKBACK, end);
            UsageEvents.Event event = new UsageEvents.Event();
            // -1 means no session is open.
            long start = -1;
            while (events != null && events.hasNextEvent()) {
                events.getNextEvent(event);
                int type = event.getEventType();
                boolean ours = packages.contains(event.getPackageName());
                if (type == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    // Switching between two listed packages keeps one session, since start is only
                    // set when none is open.
                    if (ours) {
                        if (start < 0) {
                            start = event.getTimeStamp();
                        }
                    } else if (start >= 0) {
                        addSession(sessions, start, event.getTimeStamp(), begin, end);
                        start = -1;
                    }
                } else if (start >= 0 && ((ours && type == UsageEvents.Event.MOVE_TO_BACKGROUND)
                        || type == UsageEvents.Event.SCREEN_NON_INTERACTIVE)) {
                    addSession(sessions, start, event.getTimeStamp(), begin, end);
                    start = -1;
                }
            }
            // A session still open at the end of the events counts up to end.
            if (start >= 0) {
                addSession(sessions, start, end, begin, end);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sessions;
    }

    /**
     * Clips a session to begin..end and drops it when nothing is left. Example: foreground at
     * begin-10 min, background at begin+5 min gives begin..begin+5 min.
     */
    private static void addSession(List<long[]> sessions, long start, long stop, long begin, long end) {
        long s = Math.max(start, begin);
        long e = Math.min(stop, end);
        if (e > s) {
            sessions.add(new long[]{s, e});
        }
    }

    /**
     * Milliseconds of the sessions inside from..to.
     */
    private static long overlap(List<long[]> sessions, long from, long to) {
        // Sessions are built one after another and do not overlap, so summing does not count time
        // twice. Example: [10,20] and [30,50] inside 15..40 give 5+10 = 15.
        long total = 0;
        for (long[] session : sessions) {
            long s = Math.max(session[0], from);
            long e = Math.min(session[1], to);
            if (e > s) {
                total += e - s;
            }
        }
        return total;
    }

    private static List<String> splitPackages(String packageNames) {
        List<String> packages = new ArrayList<>();
        if (TextUtils.isEmpty(packageNames)) {
            return packages;
        }
        // Comma separated; names are trimmed, blanks dropped, duplicates kept. Example: " a, ,b"
        // gives [a, b].
        for (String name : packageNames.split(",")) {
            if (!TextUtils.isEmpty(name.trim())) {
                packages.add(name.trim());
            }
        }
        return packages;
    }
}
