/*
 * Keeps a local list of reward records. addMoneyDouble packs reward fields into a JSON string for
 * SdkManager. saveDaoData parses such a string and stores it through MoneyListDao on an executor
 * from NetworkSpeedMonitor. getDaoData reads the unreturned entries as text, and saveCurrentTime
 * marks entries returned using the current time.
 */
package com.callevex.play.sdk.manager;

import com.callevex.play.sdk.utils.PlayLog;
import com.callevex.play.sdk.utils.dao.MoneyListDao;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayDataManager {

    public static final void addMoneyDouble(String userId,String gold,String mgold,String offerID,String tid,String stepId,String multiple,String fistReward,String offerNum,String cashCoupon){

        try {

            JSONObject jsonObject = new JSONObject();
            // time is epoch milliseconds from the system clock, taken when the record is built.
            jsonObject.put("time",System.currentTimeMillis());
            jsonObject.put("userId",userId);
            jsonObject.put("gold",gold);
            jsonObject.put("mgold",mgold);
            jsonObject.put("offerId",offerID);
            jsonObject.put("tid",tid);
            jsonObject.put("stepId",stepId);
            jsonObject.put("multiple",multiple);
            jsonObject.put("fistReward",fistReward);
            jsonObject.put("offerNum",offerNum);
            jsonObject.put("cashCoupon",cashCoupon);
            // New records start with returnJs and returnJsTime both set to the string "0".
            jsonObject.put("returnJs","0");
            jsonObject.put("returnJsTime","0");

            SdkManager.getInstance().saveMoneyData(jsonObject.toString());
        }catch (JSONException e){
            e.printStackTrace();
            PlayLog.logErrorMessage("play-sdk-addMoneyDouble:"+e.getLocalizedMessage());
        }

    }

    public static void saveDaoData(String data){
        // Storage work is handed to the shared executor, so the insert may finish after
        // saveDaoData has returned.
        NetworkSpeedMonitor.NetworkSpeedMonitorHolder.getInstance().getExecutor().execute(new ExceptionSafeRunnable(){
            @Override
            public void doWork() {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    MoneyListDao.insertMoney(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Trimming sits outside the try, so it runs even when the string failed to parse
                // and nothing was inserted.
                MoneyListDao.trimMoneyList();
            }
        });
    }

    public static String getDaoData(){
        String time = MoneyListDao.getUnreturnedMoney().toString();
        time = time == null?"":time;
        return time;
    }

    public static void saveCurrentTime(){
        MoneyListDao.markReturned(System.currentTimeMillis());
    }
}
