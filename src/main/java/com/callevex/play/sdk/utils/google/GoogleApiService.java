/*
 * Obtains a Play Integrity token and reports it, or the failure text, to the SDK server, retrying
 * with a delay that grows linearly. onStateChanged(1) calls startLoad, which zeroes the shared
 * retryCount and schedules a load. The scheduled task increments the count, sleeps, then runs
 * loadToken: its success listener uploads the token and its failure listener uploads the error. A
 * failure report that the server accepts schedules the next load, so the retry loop is driven by
 * the server's reply. tokenTask and messageTask each hold the latest background task, and
 * scheduling a new one cancels the previous one if it has not finished.
 */
package com.callevex.play.sdk.utils.google;

import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.http.HttpRequest;
import com.callevex.play.sdk.http.HttpResponse;
import com.callevex.play.sdk.manager.CancellableTask;
import com.callevex.play.sdk.manager.ExceptionSafeRunnable;
import com.callevex.play.sdk.manager.NetworkSpeedMonitor;
import com.callevex.play.sdk.manager.SharedPrefsHelper;
import com.callevex.play.sdk.utils.GoogleAdId;
import com.callevex.play.sdk.utils.PlayLog;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import api.StringUtils;

import com.google.android.play.core.integrity.IntegrityManager;
import com.google.android.play.core.integrity.IntegrityManagerFactory;
import com.google.android.play.core.integrity.IntegrityTokenRequest;
import com.google.android.play.core.integrity.IntegrityTokenResponse;

public class GoogleApiService implements GoogleApi {
    /**
     * Latest scheduled token load; scheduleTokenLoad replaces it each time it is called.
     */
    public CancellableTask<Boolean> tokenTask;
    /**
     * Latest upload task; uploadTokenResult replaces it each time it is called.
     */
    public CancellableTask<Boolean> messageTask;
    public static final long RETRY_DELAY = 1000;
    /**
     * Static, so every instance shares one count; multiplied by RETRY_DELAY it gives each retry's
     * wait.
     */
    public static final AtomicInteger retryCount = new AtomicInteger(0);

    @Override
    public void onStateChanged(int state) {
        // Only state 1 starts loading; all other values are ignored.
        if (state == 1) {
            startLoad();
        }
    }

    @Override
    public void startLoad() {
        PlayLog.logVerbose("GoogleApiService-startLoadGoogleApi");
        // Resetting to 0 makes the first retry wait 1000 ms: the first task raises the count to 1,
        // and a failure then schedules 1000 * 1. The next retries wait 2000 ms, then 3000 ms, with
        // no upper bound.
        retryCount.getAndSet(0);
        scheduleTokenLoad(0);
    }

    @Override
    public void loadToken() {
        try {
            PlayLog.logVerbose("GoogleApiService-loadToken");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid", SharedPrefsHelper.getUid());
            jsonObject.put("gaid", GoogleAdId.getAdvertisingId(PlaySDk.getInstance().loadContext()));

            // The nonce is the Base64 of the JSON holding uid and gaid. NO_WRAP keeps it on one
            // line with no newline characters, and getBytes uses the platform default charset.
            final String nonce = Base64.encodeToString(jsonObject.toString().getBytes(), Base64.NO_WRAP);
            PlayLog.logVerbose("GoogleApiService-nonce:" + nonce);
            IntegrityManager integrityManager = IntegrityManagerFactory.create(PlaySDk.getInstance().loadContext());
            if (nonce == null) {
                throw new NullPointerException("Null nonce");
            }
            // The listeners below run when the Task completes; only the failure and success
            // listeners act, and the other two only log.
            Task<IntegrityTokenResponse> response = integrityManager.requestIntegrityToken(IntegrityTokenRequest.builder().setNonce(nonce).build());
            response.addOnCanceledListener(new OnCanceledListener() {
                @Override
                public void onCanceled() {
                    PlayLog.logVerbose("GoogleApiService-addOnCanceledListener:");
                }
            });
            response.addOnCompleteListener(new OnCompleteListener<IntegrityTokenResponse>() {
                @Override
                public void onComplete(@NonNull Task<IntegrityTokenResponse> task) {
                    PlayLog.logVerbose("GoogleApiService-addOnCompleteListener:");
                }
            });
            response.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    e.printStackTrace();
                    try {
                        PlayLog.logVerbose("GoogleApiService-addOnFailureListener-" + e.getMessage());
                        PlayLog.logVerbose("GoogleApiService-addOnFailureListener2-" + Log.getStackTraceString(e));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // The failure text is reported first. The next token attempt is scheduled only
                    // after the server accepts that report (see uploadTokenResult).
                    uploadTokenResult(false, e.getMessage());
                }
            });
            response.addOnSuccessListener(new OnSuccessListener<IntegrityTokenResponse>() {
                @Override
                public void onSuccess(IntegrityTokenResponse tokenResult) {
                    try {
                        PlayLog.logVerbose("GoogleApiService-addOnSuccessListener");
                        String token = tokenResult.token();
                        // The token itself is masked in the log; only whether it is null is shown.
                        PlayLog.logVerbose("GoogleApiService-addOnSuccessListener-token:" + (token == null ? "null" : "***"));
                        uploadTokenResult(true, token);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any error here schedules a retry instead of a report.
                        scheduleTokenLoad(RETRY_DELAY * getRetryCount().get());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while building the request schedules a new attempt, using the current
            // count for the delay.
            scheduleTokenLoad(RETRY_DELAY * retryCount.get());
        }
    }

    @Override
    public void scheduleTokenLoad(long time) {
        PlayLog.logVerbose("GoogleApiService-createToken-duration:" + time);
        // An earlier load that has not finished is cancelled, so only the newest scheduled load
        // stays pending.
        if (null != tokenTask && !tokenTask.isDone()) {
            tokenTask.cancel(true);
        }
        tokenTask = new CancellableTask<>(new ExceptionSafeRunnable() {
            @Override
            public void doWork() throws InterruptedException {
                // The count is incremented before the sleep, so the delay passed in was computed
                // from the previous count.
                getRetryCount().incrementAndGet();
                Thread.sleep(time);
                loadToken();
            }
        }, true);
        // Runs on the executor held by NetworkSpeedMonitor's holder, off the caller's thread.
        NetworkSpeedMonitor.NetworkSpeedMonitorHolder.getInstance().getExecutor().execute(tokenTask);
    }

    @Override
    public void uploadTokenResult(boolean isSuccess, String msg) {
        if (null != messageTask && !messageTask.isDone()) {
            messageTask.cancel(true);
        }
        messageTask = new CancellableTask<>(new ExceptionSafeRunnable() {
            @Override
            public void doWork() throws InterruptedException {
                // Posts until the server replies successfully or with code 300, waiting 3000 ms
                // between tries; any other reply repeats the post, with no limit on attempts.
                while (true){
                    PlayLog.logVerbose("GoogleApiService-sendService-msg:" + msg);
                    String token = null;
                    String message = null;
                    // Exactly one of token and message carries msg; the other is sent as null.
                    if (isSuccess) {
                        token = msg;
                    } else {
                        message = msg;
                    }
                    HttpRequest httpRequest = new HttpRequest();
                    httpRequest.url = StringUtils.appendSdkValue(new StringBuilder(), "gx/upGoogleInfo/v1");
                    HttpResponse httpResponse = httpRequest
                            .addParam("token", token)
                            .addParam("message", message)
                            .execute();
                    // Only an accepted failure report starts a new token load; an accepted token
                    // ends the cycle, and so does a 300 reply.
                    if (httpResponse.isSuccessful()) {
                        if (!isSuccess) {
                            scheduleTokenLoad(RETRY_DELAY * getRetryCount().get());
                        }
                        break;
                    } else if (httpResponse.getCode() == 300) {
                        break;
                    }
                    Thread.sleep(3000);
                }
            }
        }, true);
        NetworkSpeedMonitor.NetworkSpeedMonitorHolder.getInstance().getExecutor().execute(messageTask);
    }

    public static AtomicInteger getRetryCount() {
        return retryCount;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, on first use of InstanceHolder, and class
     * initialization makes that creation thread-safe.
     */
    public static final class InstanceHolder {
        public static final GoogleApi INSTANCE = new GoogleApiService();
        public static GoogleApi getInstance() {
            return INSTANCE;
        }
    }

    public static GoogleApi getInstance() {
        return GoogleApiService.InstanceHolder.getInstance();
    }
}
