/*
 * Runs the background side of offer tracking. onStart starts network and battery monitoring,
 * registers the open-app and step-report callbacks on TimeDataManager's shared instance, and
 * begins a puid sync loop. Broadcast intents are parsed on NetworkSpeedMonitor's executor and
 * forwarded to the repository, and startOpenAppCheck and launchEmptyActivity run polling tasks on
 * that same executor. Every loop checks the volatile running flag, which onStop clears before
 * cancelling HTTP requests still reachable through requestRefs. A new open-app check or
 * empty-activity launch cancels the unfinished previous one, while a new user-info sync is skipped
 * if one is still running.
 */
package com.callevex.play.sdk.time;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.activity.PlayEmptyActivity;
import com.callevex.play.sdk.entity.PlayBaseReceiveAwardTimeData;
import com.callevex.play.sdk.entity.PlaySdkUserInfoData;
import com.callevex.play.sdk.entity.PlayTimeData;
import com.callevex.play.sdk.http.HttpCallback;
import com.callevex.play.sdk.http.HttpRequest;
import com.callevex.play.sdk.http.HttpResponse;
import com.callevex.play.sdk.manager.AdjustManager;
import com.callevex.play.sdk.manager.CancellableTask;
import com.callevex.play.sdk.manager.ExceptionSafeRunnable;
import com.callevex.play.sdk.manager.NetworkSpeedMonitor;
import com.callevex.play.sdk.manager.PlayDataManager;
import com.callevex.play.sdk.manager.PlayNotificationManager;
import com.callevex.play.sdk.manager.SdkManager;
import com.callevex.play.sdk.manager.SharedPrefsHelper;
import com.callevex.play.sdk.manager.event.EventManager;
import com.callevex.play.sdk.manager.fullwindow.FullWindowManager;
import com.callevex.play.sdk.manager.img.ImageManager;
import com.callevex.play.sdk.receiver.BatteryMonitor;
import com.callevex.play.sdk.receiver.NetworkMonitor;
import com.callevex.play.sdk.service.PlaySdkService;
import com.callevex.play.sdk.time.utils.StatisticsManager;
import com.callevex.play.sdk.utils.PlayJsonConverter;
import com.callevex.play.sdk.utils.PlayLog;
import com.callevex.play.sdk.utils.ScreenUtils;
import com.callevex.play.sdk.utils.dao.InstallSourceUtils;
import com.callevex.play.sdk.utils.dao.PlayTimeDao;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 打开应用之后，后台逻辑的实现工具类
 * 包括应用的计时执行，多线程状态的变更，上游订单的上报
 */
public class TimeTaskHandler implements ComponentLifecycle{

    /**
     * Kept so that startUserInfoSync can refuse to start a second loop while this one is
     * unfinished.
     */
    public CancellableTask<Object> userInfoTask;//同步用户puid的任务
    /**
     * Replaced on every startOpenAppCheck call; an unfinished previous task is cancelled with
     * interruption first.
     */
    public CancellableTask<Object> timeCheckTask = null;//检查是否打开了订单应用的任务
    public CancellableTask<Object> emptyActivityTask = null;//等待后拉起透明Activity的任务
    public Runnable pendingTask = null;
    /**
     * Weak references let finished responses be collected. Entries are only removed in onStop,
     * which cancels those still reachable, so the list grows with each report until then.
     */
    public List<Reference<HttpResponse>> requestRefs = Collections.synchronizedList(new ArrayList<Reference<HttpResponse>>());
    /**
     * Volatile because it is written on the caller's thread and read by loops on executor threads.
     * It starts true, so tasks started before onStart also run.
     */
    public volatile boolean running = true;


    /**
     * No work happens on attach or detach; all setup is in onStart and all teardown in onStop.
     */
    @Override
    public void onAttach(Context context) {

    }

    @Override
    public void onDetach(Context context) {

    }

    @Override
    public void onStart(Context context) {
        // Set before any task is started, so a restart after onStop lets the new loops run.
        running = true;

        //开始监听网络状态
        NetworkMonitor.startNetworkMonitoring(context);
        // A single static field, so this assignment replaces any listener set earlier. On regained
        // connectivity it reloads user info with a null argument.
        NetworkMonitor.listener = new NetworkMonitor.NetworkListener() {
            @Override
            public void onNetworkAvailable() {
                //网络可用时重新获取用户信息
                SdkManager.getInstance().loadUserInfo(null);
            }
        };

        BatteryMonitor.init(context);
        //设置打开应用的上报回调
        TimeDataManager.TimeDataManagerHolder.getInstance().setOpenAppListener(new TimeDataRepository.OpenAppListener() {
            @Override
            public void onOpenApp(String offerId,String uid, String tid, String packageName) {

                //用户打开了具体app，表明已经下载下来了
                HttpRequest req = new HttpRequest();
                req.url = SdkManager.getInstance().getBaseUrl() + "ev/open/v1";
                // Sent asynchronously through send, unlike the step report. The appInsSource
                // lookup uses the opened app's package name.
                HttpResponse resp = req.addParam("offId", offerId)
                        .addParam("packageName", packageName)
                        .addParam("appInsSource", InstallSourceUtils.getInstallSource(PlaySDk.getInstance().loadContext(),packageName))//获取应用的安装来源
                        .send(new HttpCallback() {
                            @Override
                            public void onFailure(int code, String msg, Exception e) {
                                // Failure only logs and emits an error event with code, message
                                // and, if present, the exception text; the record is not marked
                                // and nothing is retried here.
                                PlayLog.logError("report the failure to open the app\uff0ccode:" + code + ",msg:" + msg, e);
                                ArrayMap<String, String> params = new ArrayMap<>();
                                params.put("code", "" + code);
                                params.put("msg", "" + msg);
                                if (e != null) {
                                    params.put("exception", "" + e.getLocalizedMessage());
                                }
                                EventManager.event(EventManager.report_server_open_app_error, params);
                            }

                            @Override
                            public void onSuccess(String content) {
                                PlayLog.logVerbose("上报打开app成功");

                                //标记已上报打开应用
                                PlayTimeData data = TimeDataManager.TimeDataManagerHolder.getInstance().findTimeDataByOffer(PlaySDk.getInstance().loadContext(),uid, offerId,tid);
                                if (null != data) {
                                    data.setReportOpenOfferApp(1);
                                    TimeDataManager.TimeDataManagerHolder.getInstance().saveTimeData(PlaySDk.getInstance().loadContext(),data);
                                }

                                EventManager.event(EventManager.report_server_open_app_success);
                            }
                        });

                //保存弱引用，停止时取消请求
                requestRefs.add(new WeakReference<HttpResponse>(resp));

            }
        });


        //进行奖励上报的这边，也有一个回调处理
        TimeDataManager.TimeDataManagerHolder.getInstance().setOfferReporter(new TimeDataRepository.OfferReportListener() {
            @Override
            public TimeResult onReportTime(long beginTime, OfferInfo offerInfo) {

                // The same array serves as the event parameter (as a string) and as the "steps"
                // request parameter.
                JSONArray jsonArray = new JSONArray();
                for(int i=0;i<offerInfo.getSteps().size();i++){
                    jsonArray.put(offerInfo.getSteps().get(i));
                }

                ArrayMap<String, String> params = new ArrayMap<>();
                params.put(EventManager.offer_step_key,jsonArray.toString());

                //包含第一步时上报首次事件，并在请求中附带ds参数
                boolean firstRequest = false;
                // Example: steps [1,2] fire both the first-report event and the regular event; [1]
                // fires only the first; [3,4] fire only the regular one.
                if(offerInfo.getSteps().contains(1)){
                    EventManager.event(EventManager.af_time_report_first,params);
                    firstRequest = true;
                }

                //包含其他步骤时上报事件
                for(int i=0;i<offerInfo.getSteps().size();i++){
                    if(offerInfo.getSteps().get(i)!=1){
                        // The break keeps this event to one firing however many non-first steps
                        // the list holds.
                        EventManager.event(EventManager.af_time_report,params);
                        break;
                    }
                }

                HttpRequest req = new HttpRequest();
                req.url = SdkManager.getInstance().getBaseUrl() + "gx/otr/v2";

                // Sends the package name as "tid" and the order id as "oid". The install source is
                // looked up from the offer's appInsSource field.
                HttpResponse resp = req.addParam("tid", offerInfo.getPackageName())
                        .addParam("oid", offerInfo.getOrderId())
                        .addParam("appInsSource",InstallSourceUtils.getInstallSource(PlaySDk.getInstance().loadContext(),offerInfo.getAppInsSource()))
                        .addParam("steps", jsonArray);
                if(firstRequest){
                    // The measured network speed is attached only to reports that include step 1.
                    resp.addParam("ds",""+ NetworkSpeedMonitor.NetworkSpeedMonitorHolder.getInstance().getSpeed());
                }
                resp.execute();

                requestRefs.add(new WeakReference<HttpResponse>(resp));
                TimeResult result = new TimeResult();

                // The status is read immediately after execute, so the report outcome is settled
                // inside this callback. The response also goes into requestRefs so that onStop can
                // cancel it.
                if(resp.isSuccessful()){
                    //成功的时候，读取上报成功之后的回执数据
                    PlayBaseReceiveAwardTimeData receivedTimeData = PlayJsonConverter.parseReceiveAwardTime(resp.getBody());

                    // An unparsable or missing value leaves the amount at 0. Example: gold "50"
                    // with unparsable mgold shows "50"; gold "50" with mgold "100" shows "100".
                    long gold = 0;
                    try {
                        gold = Long.parseLong(receivedTimeData.data.gold);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    long mgold = 0;
                    try {
                        mgold = Long.parseLong(receivedTimeData.data.mgold);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    String multiple = receivedTimeData.data.multiple;
                    int offerNum = receivedTimeData.data.offerNum;
                    // The reward window and money record appear only when gold is positive. The
                    // recorded step is the last list element, so steps [1,2] record "2". The raw
                    // gold and mgold strings are passed on, not the parsed numbers.
                    if (gold > 0) {

                        String value = mgold == 0 ? gold + "" : mgold + "";

                        PlaySdkService.showFullWindow(PlaySDk.getInstance().loadContext(), value, offerInfo.getTaskId());

                        PlayDataManager.addMoneyDouble(offerInfo.getOfferId(), receivedTimeData.data.gold, receivedTimeData.data.mgold, offerInfo.getOrderId(),
                                offerInfo.getPackageName(), offerInfo.getSteps().get(offerInfo.getSteps().size()-1) + "",
                                multiple,receivedTimeData.data.fistReward + "", offerNum + "",receivedTimeData.data.cashCoupon);
                    }

                    // The result events reuse the params map that already holds the steps, adding
                    // the receipt text under the result key.
                    params.put(EventManager.offer_result_key, receivedTimeData.toString());
                    if(offerInfo.getSteps().contains(1)){
                        EventManager.event(EventManager.af_time_report_first_result,params);
                    }

                    for(int i=0;i<offerInfo.getSteps().size();i++){
                        if(offerInfo.getSteps().get(i)!=1){
                            EventManager.event(EventManager.af_time_report_result,params);
                            break;
                        }
                    }
                    // Success here reflects the HTTP outcome; the code comes from the parsed body.
                    result.setSuccess(true);
                    result.setCode(receivedTimeData.code);
                    result.setData(receivedTimeData.data.toString());

                }else{
                    //失败时记录服务器返回的错误信息
                    int code = resp.getCode();
                    String msg = resp.getMessage();
                    Throwable e = resp.getException();
                    if (null != e) {
                        msg = msg + "," + e.getLocalizedMessage();
                    }
                    params.put(EventManager.offer_result_key, msg);

                    if(offerInfo.getSteps().contains(1)) {
                        EventManager.event(EventManager.af_time_report_first_result_error, params);
                    }

                    for(int i=0;i<offerInfo.getSteps().size();i++){
                        if(offerInfo.getSteps().get(i)!=1){
                            EventManager.event(EventManager.af_time_report_result_error,params);
                            break;
                        }
                    }

                    result.setSuccess(false);
                    result.setCode(code);
                    result.setData(msg+"");
                }

                return result;
            }
        });

        // Started last, once both repository callbacks are in place.
        startUserInfoSync();
    }

    @Override
    public void onStop(Context context) {
        // Cleared first so every loop exits at its next check. Tasks are not cancelled here, so a
        // sleeping loop ends only after waking: up to 5 s for the sync, 3 s for the open-app check
        // and 500 ms for the empty-activity wait.
        running = false;

        NetworkMonitor.stopNetworkMonitoring(context);
        BatteryMonitor.release(context);
        FullWindowManager.FullWindowHolder.get().release(context);

        // Only references that still hold a response are cancelled and cleared; requests already
        // collected are skipped.
        for (int i = 0; i < requestRefs.size(); i++) {
            Reference<HttpResponse> ref = requestRefs.get(i);
            if ((ref != null) && (ref.get() != null)) {
                ref.get().cancel();
                ref.clear();
            }
        }

        requestRefs.clear();//清空对应的请求数据
    }


    /**
     * 根据广播参数开始收集计时数据
     */
    @Override
    public void handleTimeDataIntent(Intent intent,Context context){
        // Parsing and tracking run on the shared executor, off the caller's thread.
        NetworkSpeedMonitor.NetworkSpeedMonitorHolder.getInstance().getExecutor().execute(new ExceptionSafeRunnable() {
            @Override
            public void doWork() throws JSONException {
                String offerId = intent.getStringExtra("offerId_key");
                String tid = intent.getStringExtra("tid_key");//子任务的id值
                String packageName = intent.getStringExtra("packageName_key");

                String timeDaysJsonStr = intent.getStringExtra("days_key");
                String avatar = intent.getStringExtra("avatar_key");
                long firstTime = intent.getLongExtra("firstTime_key",-1);
                boolean hasTaskCache = intent.getBooleanExtra("key_task_cache",false);

                // avatar and firstTime are not required. A missing firstTime arrives as -1.
                if(TextUtils.isEmpty(offerId) || TextUtils.isEmpty(packageName) ||
                        TextUtils.isEmpty(tid) || TextUtils.isEmpty(timeDaysJsonStr)){
                    // A missing offer id, package name, tid or day schedule drops the broadcast
                    // without any log or event.
                    return;
                }

                ArrayList<PlayTimeData.TimeDays> timeDays = new ArrayList<>();
                // parseTaskDays fills the list in place; if it yields no days, tracking is not
                // started.
                PlayTimeDao.parseTaskDays(timeDaysJsonStr,timeDays);
                if (timeDays.isEmpty()) {
                    return;
                }

                // Unlike handleOpenAppIntent, an empty uid is not checked before tracking starts.
                String uid = SharedPrefsHelper.getUid();

                TimeDataManager.TimeDataManagerHolder.getInstance().startTimeTracking(context, uid, offerId, tid,
                        avatar, packageName, timeDays, firstTime, hasTaskCache);

                // The icon is 6.8% of the screen width: for example, 1080 px gives 73.44,
                // truncated to 73. The preload runs after tracking has started.
                int iconSize = (int) (ScreenUtils.getScreenWidth(PlaySDk.getInstance().loadContext()) *0.068);

                ImageManager.ImageManagerHolder.getInstance().loadImage(avatar,iconSize,iconSize);//预加载图片
            }
        });

    }


    /**
     * 根据广播参数更新订单状态
     */
    @Override
    public void handleOpenAppIntent(Intent intent,Context context){
        // Runs on the shared executor and stops without updating if the offer id, the tid or the
        // stored uid is empty.
        NetworkSpeedMonitor.NetworkSpeedMonitorHolder.getInstance().getExecutor().execute(new ExceptionSafeRunnable() {
            @Override
            public void doWork() {

                String offerId = intent.getStringExtra("5");
                String tid = intent.getStringExtra("tid_key");//子任务的id值
                if (TextUtils.isEmpty(offerId) || TextUtils.isEmpty(tid)) {
                    return;
                }

                String uid = SharedPrefsHelper.getUid();
                if (TextUtils.isEmpty(uid)) {
                    return;
                }

                TimeDataManager.TimeDataManagerHolder.getInstance().updateOfferStatus(context,uid, offerId,tid);

            }
        });
    }

    /**
     * 循环上报用户的puid，直到成功或组件停止
     */
    @Override
    public void startUserInfoSync() {

        // A sync still in progress makes this call a no-op, so repeated onStart calls do not stack
        // loops.
        if (userInfoTask!=null&&!userInfoTask.isDone()) {
            //之前有在执行请求，无需再次加载请求
            return;
        }
        userInfoTask = new CancellableTask<>(new Callable<Object>() {
            @Override
            public Object call() {

                // Each pass sleeps first, then checks the user info. It exits when the stored info
                // already has a puid, or after the Adjust account id is uploaded successfully.
                // Missing info, a missing account id, a failed upload or any exception all lead to
                // another pass.
                while(running) {

                    try {
                        // Even the first attempt waits 5 s. An interrupt here is caught below like
                        // any other exception, so only running becoming false ends the retries.
                        Thread.sleep(5000);

                        PlaySdkUserInfoData userInfo = SharedPrefsHelper.getUserInfo();
                        if (null == userInfo) {
                            continue;//没拿到就接着调
                        }
                        if (TextUtils.isEmpty(userInfo.getPuid())) {
                            String adjustId = AdjustManager.getInstance().getAccountId();
                            if (TextUtils.isEmpty(adjustId)) {
                                //业务层的数据还没拿到，不往下走
                                continue;
                            }
                            HttpRequest req = new HttpRequest();
                            req.url = SdkManager.getInstance().getBaseUrl() + "gx/upu/v1";
                            HttpResponse resp = req.addParam("puid", adjustId)
                                    .execute();
                            if (!resp.isSuccessful()) {
                                //提交失败则继续重试
                                continue;
                            }
                            //提交信息成功了，就先直接将项目存储起来
                            userInfo.setPuid(adjustId);
                            SharedPrefsHelper.storeUserInfo(userInfo);
                            AdjustManager.getInstance().setAccountId("");
                            //完成对应的记载数据操作，停止数据的加载
                            break;
                        }

                        //用户信息存在且有效，不往下走，停掉对应线程
                        break;

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

                return null;
            }
        });

        NetworkSpeedMonitor.NetworkSpeedMonitorHolder.getInstance().getExecutor().execute(userInfoTask);
    }

    /**
     * 轮询检查用户是否打开了订单里的应用
     */
    @Override
    public void startOpenAppCheck(long currentTime) {
        // Cancelling with interruption makes the old task's sleep throw, which ends its call.
        if (timeCheckTask!=null&&!timeCheckTask.isDone()) {
            //取消之前的检查任务
            timeCheckTask.cancel(true);
        }

        timeCheckTask = new CancellableTask<>(new Callable<Object>() {
            @Override
            public Object call() throws InterruptedException {

                // Without a uid, or a record with package names, there is nothing to watch and no
                // polling starts.
                String userId = SharedPrefsHelper.getUid();
                if(TextUtils.isEmpty(userId)){
                    return null;
                }

                PlayTimeData data = TimeDataManager.TimeDataManagerHolder.getInstance().findTimeData(PlaySDk.getInstance().loadContext(),userId);
                String packageNames = "";
                if(data!=null){
                    packageNames = data.getPackageNames();
                }

                if(TextUtils.isEmpty(packageNames)){
                    return null;
                }

                //起始时间早于一小时前时，以当前时间为准
                long now = System.currentTimeMillis();
                long startTime = currentTime;
                // The start is clamped to now when it lies more than 3,600,000 ms back. Example: a
                // start two hours ago becomes now, while a start 30 minutes ago is kept.
                if(now-startTime>1000*60*60){
                    startTime = now;
                }
                long nextCheckDuration = 3 * 1000;
                // Polls every 3 s over the window from startTime to now. The first detection fires
                // the event and hides the full window. There is no timeout; only running becoming
                // false or cancellation ends the loop.
                while (running) {
                    long checkTime = System.currentTimeMillis();
                    if (TimeDataManager.TimeDataManagerHolder.getInstance().wasTaskAppOpened(PlaySDk.getInstance().loadContext(),startTime, checkTime, userId)) {
                        EventManager.event(EventManager.af_open_offer_app);
                        PlaySdkService.hideFullWindow(PlaySDk.getInstance().loadContext());
                        break;
                    }
                    Thread.sleep(nextCheckDuration);
                }

                return null;
            }
        });
        NetworkSpeedMonitor.NetworkSpeedMonitorHolder.getInstance().getExecutor().execute(timeCheckTask);
    }

    /**
     * 等待指定状态满足（最多50次，每次500毫秒）后拉起透明Activity
     *
     * @param showState "8"时等待图层显示，"6"时等待应用回到前台
     */
    @Override
    public void launchEmptyActivity(Context context, String showState) {

        // A null context returns before any earlier task is cancelled.
        if(context==null){
            return;
        }

        //之前在执行中的任务需要先结束
        if (emptyActivityTask!=null&&!emptyActivityTask.isDone()) {
            // Only the newest request waits, so two launches never race each other.
            emptyActivityTask.cancel(true);
        }

        emptyActivityTask = new CancellableTask<>(new ExceptionSafeRunnable(){
            @Override
            public void doWork() throws InterruptedException {

                int iterator = 0;
                // At most 50 polls at 500 ms, about 25 s. "8" ends early when handleFullWindow
                // returns true and "6" ends early when the app is in the foreground; any other
                // state waits all 50 rounds.
                while(running && iterator<50){
                    boolean isShowing;
                    if(TextUtils.equals("8",showState)){
                        isShowing = FullWindowManager.handleFullWindow(PlaySDk.getInstance().loadContext());
                        if(isShowing){
                            break;
                        }
                    }else if(TextUtils.equals("6",showState) && StatisticsManager.isForeground(context)){
                        break;
                    }

                    Thread.sleep(500);
                    iterator++;
                }

                // The launch runs whether the state was met, the wait ran out or running went
                // false. Only an interrupt from cancellation skips it, because
                // InterruptedException leaves doWork first.
                PlayNotificationManager.InstanceHolder.get().handleIntent(PlayEmptyActivity.createLaunchIntent());

            }
        },"");
        NetworkSpeedMonitor.NetworkSpeedMonitorHolder.getInstance().getExecutor().execute(emptyActivityTask);
    }

}
