package com.callevex.play.sdk.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import androidx.annotation.NonNull;

import appcore.FirebaseAppLoader;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.entity.PlayLogHttpData;
import com.callevex.play.sdk.entity.PlaySdkUserInfoData;
import com.callevex.play.sdk.entity.PlayTimeData;
import com.callevex.play.sdk.entity.PlayTimeLogData;
import com.callevex.play.sdk.http.HttpRequest;
import com.callevex.play.sdk.http.HttpResponse;
import com.callevex.play.sdk.manager.event.EventManager;
import com.callevex.play.sdk.utils.JsonFormatter;
import com.callevex.play.sdk.utils.PlayJsonConverter;
import com.callevex.play.sdk.utils.PlayLog;
import com.callevex.play.sdk.utils.SpUtils;
import com.callevex.play.sdk.utils.ToastUtils;
import com.callevex.play.sdk.utils.dao.HttpLogDao;
import com.callevex.play.sdk.utils.dao.MoneyListDao;
import com.callevex.play.sdk.utils.dao.PlayTimeDao;
import com.callevex.play.sdk.utils.dao.PlayTimeLogDao;
import com.callevex.play.sdk.utils.dao.PushLogDao;
import com.callevex.play.sdk.utils.dao.SdaidLogDao;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.StringUtils;

public class LogUploadManager {
    /**
     * Written by updateTokenUploaded/setTokenUploaded and read by the retry loop on an executor
     * thread, so it must stay volatile.
     */
    public static volatile boolean tokenUploaded = false;
    /**
     * Only replaced once the previous task is done, so startTokenUpload never starts a second loop
     * while one is still running.
     */
    public static CancellableTask<Object> tokenTask;
    public static final String EMPTY_STRING = "";

    public static boolean isTokenUploaded() {
        return tokenUploaded;
    }

    public static void refreshFcmToken() {
        fetchFcmToken();
    }

    public static void fetchFcmToken() {
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(String token) {
                        PlayLog.logVerbose("FCM-token:" + token);
                        SharedPrefsHelper.saveFcmToken(token);
                    }
                }).
                addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        PlayLog.logErrorMessage("FCM-token-error:" + e.getLocalizedMessage());
                    }
                });
    }


    // 异步上传日志方法
    public  static final void uploadLogsAsync() {
        NetworkSpeedMonitor.NetworkSpeedMonitorHolder.getInstance().getExecutor().execute(new ExceptionSafeRunnable() {
            @Override
            public void doWork() {
                uploadLogs();
            }

        });
    }

    // 收集并上传日志
    public synchronized static JSONObject uploadLogs() {
        JSONObject result = new JSONObject();
        StorageReference reference = FirebaseStorage.getInstance().getReference();
        long nowTime=System.currentTimeMillis();

        StorageReference rootFileRef = reference
                .child("log")
                .child(""+nowTime);
        // 使用当前时间为文件名创建新的 JSON 文件
        StorageReference jsonFileRefContent;

        // 上传日志文件
        try {
            jsonFileRefContent = rootFileRef
                    .child("http").
                    child(nowTime +
                            ".txt");
            Map<String, String> logMap = HttpLogDao.getAll();
            // 将日志数据转换为 JSON 数组
            TreeMap<String, String> sortedLogMap = new TreeMap<>(new Comparator<String>() {
                @Override
                public int compare(String key1, String key2) {
                    // 倒序排列
                    return -key1.compareTo(key2);
                }
            });

            // 使用 putAll 将原始的 logMap 数据加入到 TreeMap 中，自动按时间排序（降序）
            sortedLogMap.putAll(logMap);

            // 将排序后的日志数据转换为 JSON 数组
            JSONArray jsonArray = new JSONArray();
            for (Map.Entry<String, String> entry : sortedLogMap.entrySet()) {
                JSONObject jsonObject = new JSONObject();
                String timestamp = entry.getKey();
                jsonObject.put("time", timestamp);
                try {
                    // 将字符串转换为 long 型
                    long longTime = Long.parseLong(timestamp);
                    // Formats in the device's default time zone. uploadLogFile records that zone's
                    // display name so readers can interpret timeData.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd-HH.mm.ss"); // 设置你想要的时间格式
                    Date date = new Date(longTime); // 将 long 型转换为 Date 对象

                    String formattedDate = sdf.format(date); // 格式化输出日期字符串
                    jsonObject.put("timeData", formattedDate);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // http entries store a PlayLogHttpData built from the value, while sdaid entries
                // store the raw string.
                jsonObject.put("content",new PlayLogHttpData(entry.getValue()));
                jsonArray.put(jsonObject);
            }

            result.put("http",jsonArray);
            // 调用上传方法
            uploadLogFile(jsonFileRefContent, jsonArray,"http");

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            jsonFileRefContent = rootFileRef
                    .child("sdaid").
                    child(nowTime +
                            ".txt");
            Map<String, String> logMap =  SdaidLogDao.getAll();

            TreeMap<String, String> sortedLogMap = new TreeMap<>(new Comparator<String>() {
                @Override
                public int compare(String key1, String key2) {
                    // 倒序排列
                    return -key1.compareTo(key2);
                }
            });

            // 使用 putAll 将原始的 logMap 数据加入到 TreeMap 中，自动按时间排序（降序）
            sortedLogMap.putAll(logMap);

            // 将排序后的日志数据转换为 JSON 数组
            JSONArray jsonArray = new JSONArray();
            for (Map.Entry<String, String> entry : sortedLogMap.entrySet()) {
                JSONObject jsonObject = new JSONObject();
                String timestamp = entry.getKey();
                jsonObject.put("time", timestamp);
                try {
                    // 将字符串转换为 long 型
                    long longTime = Long.parseLong(timestamp);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd-HH.mm.ss"); // 设置你想要的时间格式
                    Date date = new Date(longTime); // 将 long 型转换为 Date 对象

                    String formattedDate = sdf.format(date); // 格式化输出日期字符串
                    jsonObject.put("timeData", formattedDate);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonObject.put("content", entry.getValue());
                jsonArray.put(jsonObject);
            }
            result.put("sdaid",jsonArray);
            // 调用上传方法
            uploadLogFile(jsonFileRefContent, jsonArray,"sdaid");

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            jsonFileRefContent = rootFileRef
                    .child("push").
                    child(nowTime +
                            ".txt");
            Map<String, String> logMap = PushLogDao.getAll();
            // 将日志数据转换为 JSON 数组
            JSONArray jsonArray = new JSONArray();
            // Push entries are not sorted; order is whatever the map iterates in. Each entry is a
            // single string "time:<key>\ncontent:<value>", not an object.
            for (Map.Entry<String, String> entry : logMap.entrySet()) {
                String buffer = "time:" + entry.getKey() + "\n" +
                        "content:" + entry.getValue();
                jsonArray.put(buffer);
            }
            result.put("push",jsonArray);
            // 调用上传方法
            uploadLogFile(jsonFileRefContent, jsonArray,"push");

        } catch (Exception e) {
            e.printStackTrace();
        }


        try{
            jsonFileRefContent = rootFileRef
                    .child("time").
                    child(nowTime +
                            ".txt");
            // No null check. A null list throws, and the time section is skipped.
            ArrayList<PlayTimeLogData> dataList= PlayTimeLogDao.getAllLogs();
            // 将日志数据转换为 JSON 数组
            JSONArray jsonArray = new JSONArray();
            for(PlayTimeLogData data:dataList){
               jsonArray.put(data.toString());
            }
            result.put("time",jsonArray);

            uploadLogFile(jsonFileRefContent, jsonArray,"time");

        } catch (Exception e) {
            e.printStackTrace();
        }


        try{
            jsonFileRefContent = rootFileRef
                    .child("user").
                    child(nowTime +
                            ".txt");
            PlaySdkUserInfoData data=SharedPrefsHelper.getUserInfo();
            // 将日志数据转换为 JSON 数组
            JSONArray jsonArray = new JSONArray();
            // Without user info an empty array is still uploaded, so the section file always
            // exists.
            if(data!=null){
                jsonArray.put(data.toString());
            }
            result.put("user",jsonArray);

            uploadLogFile(jsonFileRefContent, jsonArray,"user");

        } catch (Exception e) {
            e.printStackTrace();
        }

        try{
            jsonFileRefContent = rootFileRef
                    .child("time_table_play").
                    child(nowTime +
                            ".txt");
            String userId= SharedPrefsHelper.getUid();
            JSONArray jsonArray = new JSONArray();
            // An empty uid gives an empty array, but the file is still uploaded.
            if(!TextUtils.isEmpty(userId)){

                PlayTimeData timeData= PlayTimeDao.findPlaying(true,userId);
                JSONObject jsonObject= PlayJsonConverter.timeDataToJson(timeData);
                if(jsonObject!=null){
                    jsonArray.put(jsonObject);
                }
            }

            result.put("time_table_play",jsonArray);
            uploadLogFile(jsonFileRefContent, jsonArray,"time_table_play");

        } catch (Exception e) {
            e.printStackTrace();
        }

        try{
            jsonFileRefContent = rootFileRef
                    .child("time_table_all").
                    child(nowTime +
                            ".txt");
            ArrayList<PlayTimeData> allPlayTimeData= PlayTimeDao.findAll();
            // 将日志数据转换为 JSON 数组
            JSONArray jsonArray = new JSONArray();
            if(allPlayTimeData!=null&&!allPlayTimeData.isEmpty()){
                for(int i=0;i<allPlayTimeData.size();i++){
                    final PlayTimeData playTimeData=allPlayTimeData.get(i);
                    JSONObject jsonObject= PlayJsonConverter.timeDataToJson(playTimeData);
                    if(jsonObject!=null){
                        jsonArray.put(jsonObject);
                    }
                }
            }
            result.put("time_table_all",jsonArray);

            uploadLogFile(jsonFileRefContent, jsonArray,"time_table_all");

        } catch (Exception e) {
            e.printStackTrace();
        }

        try{
            jsonFileRefContent = rootFileRef
                    .child("sp_cache_alldata").
                    child(nowTime +
                            ".txt");

            // 将日志数据转换为 JSON 数组
            JSONArray jsonArray = new JSONArray();
            // The whole SharedPreferences dump becomes a single array element.
            jsonArray.put(SpUtils.getAllAsJson());
            result.put("sp_cache_alldata",jsonArray);

            uploadLogFile(jsonFileRefContent, jsonArray,"sp_cache_alldata");

        } catch (Exception e) {
            e.printStackTrace();
        }

        try{
            jsonFileRefContent = rootFileRef
                    .child("cache_money").
                    child(nowTime +
                            ".txt");
            // If the DAO returns null, JSONObject.put removes the key. The section is then absent
            // from result and the uploaded file has no "content" key.
            JSONArray jsonArray =MoneyListDao.getAllMoney();
            result.put("cache_money",jsonArray);

            uploadLogFile(jsonFileRefContent, jsonArray,"cache_money");

        } catch (Exception e) {
            e.printStackTrace();
        }


        return result;
    }



    // 异步上传FCM token
    public static final void startTokenUpload() {
        // Any unmet precondition returns silently. These are a json cache, a non-empty uid, no
        // prior success and no unfinished task. The caller has to invoke this again once they
        // hold.
        if(SharedPrefsHelper.getJsonCache()==null){
            return;
        }
        if(TextUtils.isEmpty(SharedPrefsHelper.getUid())){
            return;
        }
        if(tokenUploaded){
            return;
        }
        if(tokenTask!=null&&!tokenTask.isDone()){
            return;
        }

        tokenTask=new CancellableTask<>(new Callable<Object>() {
            @Override
            public Object call() throws InterruptedException{

                // 最多尝试11次，每次失败后的等待时间增加3秒
                int requestCount=0;
                final int sleepInc=3_000;
                int sleep=sleepInc;
                // The loop also ends early when another thread sets tokenUploaded, which is why
                // that field is volatile.
                while (!isTokenUploaded()){
                    if(requestCount>10){
                        break;
                    }
                    requestCount++;
                    // An empty token still uses up an attempt. fetchFcmToken only saves the token
                    // asynchronously, so it is read again from prefs on the next pass after the
                    // sleep.
                    String token= SharedPrefsHelper.getFcmToken();
                    if(!TextUtils.isEmpty(token)){
                        HttpRequest request=new HttpRequest();
                        request.url = StringUtils.appendSdkValue(new StringBuilder(), "gx/token/v1");
                        HttpResponse response=request.addParam("token",token).execute();
                        if(response.isSuccessful()){
                            updateTokenUploaded(true);
                            break;
                        }else{
                            //上传失败
                            Map<String,String> event=new ArrayMap<>();
                            event.put("code",response.getCode()+"");
                            event.put("msg",response.getMessage());
                            if(response.getException()!=null){
                                event.put("e",response.getException().getLocalizedMessage());
                                event.put("elog", Log.getStackTraceString(response.getException()));
                            }
                            EventManager.event(EventManager.af_fcm_error, event);
                            // An interrupt during the sleep throws InterruptedException out of
                            // call(), ending the retries without setting tokenUploaded.
                            Thread.sleep(sleep);
                            sleep+=sleepInc;
                        }
                    }else{
                        fetchFcmToken();
                        Thread.sleep(sleep);
                        sleep+=sleepInc;
                    }
                }

                // The result is always null. Success is visible only through tokenUploaded.
                return null;
            }
        });

        NetworkSpeedMonitor.NetworkSpeedMonitorHolder.getInstance().getExecutor().execute(tokenTask);

    }

    /**
     * Returns the flag so callers can use the assignment inline. Passing false lets
     * startTokenUpload run again.
     */
    public static boolean updateTokenUploaded(boolean flag) {
        tokenUploaded = flag;
        return flag;
    }

    public static  void setTokenUploaded(boolean flag) {
        tokenUploaded = flag;
    }


    /**
     * 上传日志
     * **/
    public static void uploadLogSection(StorageReference sectionFileRef,JSONArray jsonArray,String section) throws JSONException {
        uploadLogFile( sectionFileRef,  jsonArray,section);
    }

    /**
     * 上传日志文件
     *
     * @param fileRef   存储引用，用于指定上传路径
     * @param logArray  日志数据的 JSON 数组
     * @param section   日志分类名称，用于上传结果提示
     */
    public static void uploadLogFile(StorageReference fileRef, JSONArray logArray, String section) throws JSONException {
        // Wraps every section in the same envelope: uid, time zone and content. A null uid becomes
        // the string "null" through the concatenation. JSONException can only come from building
        // this envelope; storage failures arrive later through the listener.
        JSONObject jsonObj=new JSONObject();
        jsonObj.put("uid",SharedPrefsHelper.getUid()+"");
        // getDisplayName() is the long zone name in the default locale, not a zone ID.
        jsonObj.put("time_timeZone", TimeZone.getDefault().getDisplayName());
        jsonObj.put("content",logArray);
        // 将 JSON 字符串转换为字节数组
        byte[] jsonBytes = jsonObj.toString().getBytes(StandardCharsets.UTF_8);

        // 上传字节数组到 Firebase Storage
        UploadTask uploadTask = fileRef.putBytes(jsonBytes);
        // Listeners added without an executor run on the main thread, which the toasts need.
        // uploadLogs triggers one toast per section, up to nine.
        uploadTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                exception.printStackTrace();
                ToastUtils.show(PlaySDk.getInstance().loadContext(), "failed to upload:"+section+"，" + exception.getLocalizedMessage());
            }
        }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                ToastUtils.show(PlaySDk.getInstance().loadContext(), "Uploading Data Succeeded:" + section);
            }
        });
    }


    /**
     * Runs on the executor. The path is error/<date>/sdk/<date>.txt using second-resolution local
     * time, so two calls within the same second target the same path. A null array leaves the file
     * without "content".
     */
    public static final void uploadShareError(JSONArray array){
        NetworkSpeedMonitor.NetworkSpeedMonitorHolder.getInstance().getExecutor().execute(new ExceptionSafeRunnable() {
            @Override
            public void doWork() {
                StorageReference reference = FirebaseStorage.getInstance().getReference();
                long nowTime=System.currentTimeMillis();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd-HH.mm.ss"); // 设置你想要的时间格式

                String formattedDate = sdf.format(new Date(nowTime)); // 格式化输出日期字符串


                StorageReference rootFileRef = reference
                        .child("error")
                        .child(""+formattedDate);
                // 使用当前时间为文件名创建新的 JSON 文件
                StorageReference jsonFileRefContent;

                // 上传日志文件
                try {
                    jsonFileRefContent = rootFileRef
                            .child("sdk").
                            child(formattedDate +
                                    ".txt");

                    // 调用上传方法
                    uploadLogSection(jsonFileRefContent, array,"shareError");

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });
    }


    /**
     * Firebase must be initialised before Messaging or Storage are used. The token fetch is
     * asynchronous, so the first upload attempt may find no token yet and fall into the retry
     * path.
     */
    public static void init(Context context){
        FirebaseAppLoader.initialize(context);
        //取得token
        fetchFcmToken();
        //启动token上传任务
        startTokenUpload();
    }

    @SuppressLint("MissingPermission")
    public static final void logAnalyticsEvent(String eventName, Map<String, String> eventData) {
        try {
            Bundle params = new Bundle();
            if(eventData!=null&&!eventData.isEmpty()){
                for (Map.Entry<String, String> entry : eventData.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    params.putString(key,value);
                }
            }
            FirebaseAnalytics.getInstance(PlaySDk.getInstance().loadContext()).logEvent(eventName,params);
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    /**
     * Writes a "[ … ]" wrapper whose sections are separated by "," and a newline. The separator
     * sits in finally, so it is written whether or not the section succeeded. cache_money is last
     * and gets no separator.
     */
    public static String writeLogsToFile(String filePath) {
        final String path=filePath;
        BufferedWriter writer = null;
        File file;
        file = new File(path);
        try {
            long offset=0;
            long len=1000;

            long timeStart=System.currentTimeMillis();
            // FileWriter truncates any existing file and uses the platform default charset.
            writer = new BufferedWriter(new FileWriter(file));
            writer.write("[");
            try {
                // 分页读取http日志
                do{
                    JSONObject data=new JSONObject();
                    JSONArray jsonArray =HttpLogDao.getPage(offset,len);
                    data.put("http"+offset,jsonArray);
                    offset+=len;

                    if(jsonArray==null||jsonArray.length()<=0){
                        break;
                    }
                    writer.write(JsonFormatter.formatJson(data.toString()));
                    writer.write(",");
                    writer.newLine();
                } while(true);

            }catch (Exception e){
                e.printStackTrace();
            }

            try {
                // 将日志数据转换为 JSON 数组
                JSONObject data=new JSONObject();
                JSONArray jsonArray =new JSONArray();
                Map<String, String> logMap =  SdaidLogDao.getAll();

                TreeMap<String, String> sortedLogMap = new TreeMap<>(new Comparator<String>() {
                    @Override
                    public int compare(String key1, String key2) {
                        // 倒序排列
                        return -key1.compareTo(key2);
                    }
                });

                // 使用 putAll 将原始的 logMap 数据加入到 TreeMap 中，自动按时间排序（降序）
                sortedLogMap.putAll(logMap);

                // 将排序后的日志数据转换为 JSON 数组
                for (Map.Entry<String, String> entry : sortedLogMap.entrySet()) {
                    JSONObject jsonObject = new JSONObject();
                    String timestamp = entry.getKey();
                    jsonObject.put("time", timestamp);
                    try {
                        // 将字符串转换为 long 型
                        long longTime = Long.parseLong(timestamp);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd-HH.mm.ss"); // 设置你想要的时间格式
                        Date date = new Date(longTime); // 将 long 型转换为 Date 对象

                        String formattedDate = sdf.format(date); // 格式化输出日期字符串
                        jsonObject.put("timeData", formattedDate);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonObject.put("content", entry.getValue());
                    jsonArray.put(jsonObject);
                }
                data.put("sdaid",jsonArray);
                writer.write(JsonFormatter.formatJson(data.toString()));
            }catch (Exception e){
                e.printStackTrace();
            }
            finally {
                writer.write(",");
                writer.newLine();
            }


            try {
                Map<String, String> logMap = PushLogDao.getAll();
                // 将日志数据转换为 JSON 数组
                JSONArray jsonArray = new JSONArray();
                for (Map.Entry<String, String> entry : logMap.entrySet()) {
                    String buffer = "time:" + entry.getKey() + "\n" +
                            "content:" + entry.getValue();
                    jsonArray.put(buffer);
                }

                JSONObject data=new JSONObject();
                data.put("push",jsonArray);

                String jsonStr=data.toString();
                String cont=JsonFormatter.formatJson(jsonStr).toString();
                writer.write(cont);
            }catch (Exception e){
                e.printStackTrace();
            }
            finally {
                writer.write(",");
                writer.newLine();
            }


            try{
                ArrayList<PlayTimeLogData> dataList= PlayTimeLogDao.getAllLogs();
                // 将日志数据转换为 JSON 数组
                JSONArray jsonArray = new JSONArray();
                for(PlayTimeLogData d:dataList){
                    jsonArray.put(d.toString());
                }
                JSONObject data=new JSONObject();
                data.put("timing",jsonArray);

                String jsonStr=data.toString();
                String cont=JsonFormatter.formatJson(jsonStr).toString();
                writer.write(cont);

            }catch (Exception e){
                e.printStackTrace();
            }
            finally {
                writer.write(",");
                writer.newLine();
            }

            try{
                PlaySdkUserInfoData userInfo=SharedPrefsHelper.getUserInfo();

                // 将日志数据转换为 JSON 数组
                JSONArray jsonArray = new JSONArray();
                if(userInfo!=null){
                    jsonArray.put(userInfo.toString());
                }
                JSONObject data=new JSONObject();
                data.put("user",jsonArray);

                String jsonStr=data.toString();
                String cont=JsonFormatter.formatJson(jsonStr).toString();
                writer.write(cont);

            }catch (Exception e){
                e.printStackTrace();
            }
            finally {
                writer.write(",");
                writer.newLine();
            }

            try{
                String userId= SharedPrefsHelper.getUid();
                JSONArray jsonArray = new JSONArray();
                if(!TextUtils.isEmpty(userId)){
                    PlayTimeData timeData= PlayTimeDao.findPlaying(true,userId);
                    JSONObject jsonObject= PlayJsonConverter.timeDataToJson(timeData);
                    if(jsonObject!=null){
                        jsonArray.put(jsonObject);
                    }
                }
                JSONObject data=new JSONObject();
                data.put("time_table_play",jsonArray);

                String jsonStr=data.toString();
                String cont=JsonFormatter.formatJson(jsonStr).toString();
                writer.write(cont);

            }catch (Exception e){
                e.printStackTrace();
            }
            finally {
                writer.write(",");
                writer.newLine();
            }

            try{
                ArrayList<PlayTimeData> allPlayTimeData= PlayTimeDao.findAll();
                // 将日志数据转换为 JSON 数组
                JSONArray jsonArray = new JSONArray();
                if(allPlayTimeData!=null&&!allPlayTimeData.isEmpty()){
                    for(int i=0;i<allPlayTimeData.size();i++){
                        final PlayTimeData playTimeData=allPlayTimeData.get(i);
                        JSONObject jsonObject= PlayJsonConverter.timeDataToJson(playTimeData);
                        if(jsonObject!=null){
                            jsonArray.put(jsonObject);
                        }
                    }
                }
                JSONObject data=new JSONObject();
                data.put("time_table_all",jsonArray);

                String jsonStr=data.toString();
                String cont=JsonFormatter.formatJson(jsonStr).toString();
                writer.write(cont);

            }catch (Exception e){
                e.printStackTrace();
            }
            finally {
                writer.write(",");
                writer.newLine();
            }

            try{
                // 将日志数据转换为 JSON 数组
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(SpUtils.getAllAsJson());

                JSONObject data=new JSONObject();
                data.put("sp_cache_alldata",jsonArray);
                String jsonStr=data.toString();
                String cont=JsonFormatter.formatJson(jsonStr).toString();
                writer.write(cont);

            }catch (Exception e){
                e.printStackTrace();
            }
            finally {
                writer.write(",");
                writer.newLine();
            }

            try{
                // 将日志数据转换为 JSON 数组
                JSONArray jsonArray =MoneyListDao.getAllMoney();

                JSONObject data=new JSONObject();
                data.put("cache_money",jsonArray);

                String jsonStr=data.toString();
                String cont=JsonFormatter.formatJson(jsonStr).toString();
                writer.write(cont);

            }catch (Exception e){
                e.printStackTrace();
            }


            // The path is returned on success and on failure alike, so the return value does not
            // tell whether every section was written.
            return path;
        } catch (Exception e) {
            e.printStackTrace();
            return path;
        }finally {
            // Runs on every exit so the closing bracket is appended and the file is flushed and
            // closed even after an error.
            try {
                writer.write("]");;
                writer.flush();
                writer.close();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

}
