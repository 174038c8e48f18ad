/*
 * Contract for the store of per-user offer timing records (PlayTimeData), their day schedules and
 * time logs, plus two callbacks through which the store hands network work back to its owner.
 * TimeTaskHandler registers both listeners in onStart on TimeDataManager's shared instance. It
 * starts tracking from the time-data broadcast and, from its other paths, calls updateOfferStatus,
 * findTimeData, findTimeDataByOffer, saveTimeData and wasTaskAppOpened.
 */
package com.callevex.play.sdk.time;

import android.content.Context;

import com.callevex.play.sdk.entity.PlayTimeData;
import com.callevex.play.sdk.entity.PlayTimeLogData;

import java.util.ArrayList;

/**
 *
 * 上游以及订单数据的缓存工具类
 *
 */
public interface TimeDataRepository {


    /**
     * Invoked when the store detects that the user opened an offer's app. The handler's listener
     * sends the open report and, on success, marks the matching record with
     * setReportOpenOfferApp(1).
     */
    interface OpenAppListener{
        void onOpenApp(String offerId,String uid, String tid, String packageName);
    }
    void setOpenAppListener(OpenAppListener openAppListener);

    /**
     * Must return a TimeResult directly. The handler's implementation reads the HTTP status right
     * after executing its request, so the outcome is settled before this method returns.
     */
    interface OfferReportListener{
        TimeResult onReportTime(long beginTime, OfferInfo offerInfo);
    }

    void setOfferReporter(OfferReportListener listener);

    /**
     * hasTaskCache comes from the key_task_cache extra. firstTime is -1 when the intent carried
     * none.
     */
    void startTimeTracking(Context context, String userId, String offerId, String tid, String avatar, String packageName,
                           ArrayList<PlayTimeData.TimeDays> timeDays, long firstTime, boolean hasTaskCache);


    void saveTimeData(Context context,PlayTimeData timeRecord);

    void removeTimeData(Context context,String uid);

    PlayTimeData createTimeData(String uid, String offerId, String tid, String avatar, long firstTime, String packageName, ArrayList<PlayTimeData.TimeDays> timeDays, long currentTimeMillis);

    long getStepProgress(String uid, String offerId, String tid, int step);

    PlayTimeData getTimeData(Context context,String userId, String offerId);

    boolean isInFirstDay(String userId, String offerId, String tid);


    void updateOfferStatus(Context context,String uid, String offerId,String tid);

    void updatePackageInfo(Context context,String uid, String offerId,String tid,String packageNames);

    void updateTimeStamp(Context context,String offerId, long timestamp);

    long insertTimeLog(Context context,long newTime,long oldTime,String packageName,PlayTimeLogData timeLogData);

    boolean[] checkOfferStates(Context context,String packageName,String offerId,String tid,String packageNames);

    void moveUserRecords(String puid,String uid);


    int calcProgress(long totalTime, int idx, ArrayList<PlayTimeData.TimeDays> timeDays);

    void saveTimeDays(ArrayList<PlayTimeData.TimeDays> timeDays);

    void saveTimeDaysAt(ArrayList<PlayTimeData.TimeDays> timeDays, long timeStamp);

    void deleteTimeDays(ArrayList<PlayTimeData.TimeDays> timeDays);

    void deleteTimeDaysAt(ArrayList<PlayTimeData.TimeDays> timeDays, long timeStamp);

    PlayTimeData findTimeData(Context context,String uid);

    PlayTimeData findTimeDataByOffer(Context context,String uid, String offerId,String tid);

    boolean wasForegroundBetween(Context context,long from, long to, String packageNames);

    boolean tryReportOffer(Context context,OfferInfo offerInfo,PlayTimeLogData timeLogData);

    boolean wasTaskAppOpened(Context context,long from, long to, String userId);


}
