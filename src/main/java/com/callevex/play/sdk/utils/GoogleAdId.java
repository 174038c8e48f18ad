/*
 * Obtains the Google advertising id, caches it in shared preferences and reports id changes to the
 * SDK server. fetchGaid prefers an id already stored under SETTING_GAID_NEW and otherwise asks
 * AdvertisingIdClient. With checkChanged it compares the result with the previous GOOGLE_ID_KEY
 * value; through updateGaid, a difference starts reportGaidChange, which posts to gx/chgaid/v1 on
 * the shared executor and retries until it succeeds. Changes that arrive before a uid exists are
 * parked under "gaid" or "gaid_SD" for syncStoredIds to send later. The remaining methods check
 * Google Play services availability.
 */
package com.callevex.play.sdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.entity.GoogleError;
import com.callevex.play.sdk.listener.PlayGoogleServiceCallback;
import com.callevex.play.sdk.http.HttpRequest;
import com.callevex.play.sdk.http.HttpResponse;
import com.callevex.play.sdk.manager.CancellableTask;
import com.callevex.play.sdk.manager.ExceptionSafeRunnable;
import com.callevex.play.sdk.manager.InstallReporter;
import com.callevex.play.sdk.manager.NetworkSpeedMonitor;
import com.callevex.play.sdk.manager.SharedPrefsHelper;
import api.StringUtils;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * @description: 統一處理, 獲取gaid, gaid更新上報
 */
public class GoogleAdId implements InstallReporter.IdListener {

  public static final String GOOGLE_ID_KEY = "GoogleIdKey";
  /**
   * Marker written under "gaid" and "gaid_SD" once a report is picked up while a uid is present.
   * syncStoredIds treats it like an empty value and sends nothing.
   */
  public static final String INVALID_ID = "-1";

  public static volatile long lastRefreshTime = 0L;
  /**
   * Current jobs on the NetworkSpeedMonitor executor: idTask for refreshGaidAsync, and gaidTask
   * and sdGaidTask for the two report loops. Each report method cancels its unfinished predecessor
   * before replacing it.
   */
  public static volatile CancellableTask<Object> idTask;
  public static volatile CancellableTask<Boolean> gaidTask;
  public static volatile CancellableTask<Boolean> sdGaidTask;

  public GoogleAdId(){}

  /**
   * Holds the shared instance, created when this nested class is first used. The public
   * constructor still lets other instances be made.
   */
  public static class InstanceHolder {
    public static GoogleAdId instance = new GoogleAdId();
    public static GoogleAdId getInstance(){
      return instance;
    }
  }

  public static GoogleAdId getInstance() {
    return InstanceHolder.getInstance();
  }

  /**
   * Valid means non-empty and containing at least one character other than '-' and '0'. So
   * "0000-0000" is invalid and "0a00-0000" is valid.
   */
  public static final boolean isValidGaid(String targetId) {
      if (TextUtils.isEmpty(targetId)) {
          return false;
      }
      for (int i = 0; i < targetId.length(); i++) {
          char c = targetId.charAt(i);
          if (c != '-' && c != '0') {
              return true;
          }
      }
      return false;
  }

  public static final String getStoredGoogleId() {
      return SharedPrefsHelper.getStringByKey(GOOGLE_ID_KEY);
  }


  /**
   * Writing SETTING_GAID_NEW as well makes later fetchGaid calls return this id instead of asking
   * AdvertisingIdClient.
   */
  public static void saveGoogleId(String googleId) {
      SharedPrefsHelper.saveKeyValue(GOOGLE_ID_KEY, googleId);
      SharedPrefsHelper.saveKeyValue("SETTING_GAID_NEW", googleId);
  }

  public static void refreshGaidAsync(final Context context) {
    // Starts a new fetch only when none is pending. A call made while idTask is still running is
    // dropped, not queued.
    if (idTask == null || idTask.isDone()) {
        Callable<Object> callable = new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                fetchGaid(context, true);
                return null;
            }
        };
        idTask = new CancellableTask<Object>(callable);
          NetworkSpeedMonitor.NetworkSpeedMonitorHolder.getInstance().getExecutor().execute(idTask);
      }
  }

  public static final String getAdvertisingId(Context context) {
    return fetchGaid(context, true);
  }

  @Override
  public String getGaid() {
      // Returns the cached id when present. Otherwise it runs fetchGaid on the calling thread,
      // which may also start a change report.
      String gaid = getStoredGoogleId();
      if (TextUtils.isEmpty(gaid)) {
          gaid = fetchGaid(PlaySDk.getInstance().loadContext(), true);
      }
      return gaid;
  }

  public static void updateGaid(String newId, String oldId) {
      // Nothing is reported when there was no previous id or the id is unchanged. A missing new id
      // is sent as an empty string: old "a" with new null reports ("", "a").
      if (TextUtils.isEmpty(oldId)) {
          return;
      } else if (TextUtils.equals(oldId, newId)) {
          return;
      }
      if (TextUtils.isEmpty(newId)) {
          newId = "";
      }
      reportGaidChange(newId, oldId);
  }

  public static void reportGaidChange(final String newId, final String oldId) {
      if (gaidTask != null && !gaidTask.isDone()) {
          gaidTask.cancel(true);
      }
      gaidTask = new CancellableTask<>(new ExceptionSafeRunnable() {
          @Override
          public void doWork() throws InterruptedException {
              // Loops until the server accepts the report. With a uid, "gaid" is set to INVALID_ID
              // and a failed request is retried every 5 seconds. Without a uid, oldId is parked
              // under "gaid" and the loop ends, leaving syncStoredIds to send it.
              while (true) {
                  if (!TextUtils.isEmpty(SharedPrefsHelper.getUid())) {
                      SharedPrefsHelper.saveKeyValue("gaid", INVALID_ID);
                      HttpRequest httpRequest = new HttpRequest();
                      httpRequest.url= StringUtils.appendSdkValue(new StringBuilder(),"gx/chgaid/v1");
                      HttpResponse response = httpRequest.addParam("newId", newId).addParam("oldId", oldId).execute();
                      if (response.isSuccessful()) {
                          PlayLog.logVerbose("GoogleAdManager-reportingInterface-" + response);
                          return;
                      } else {
                          Thread.sleep(5000);
                      }
                  } else {
                      SharedPrefsHelper.saveKeyValue("gaid", oldId);
                      return;
                  }
              }
          }
      }, true);
      NetworkSpeedMonitor.NetworkSpeedMonitorHolder.getInstance().getExecutor().execute(gaidTask);
  }

  public static void reportSdGaidChange(final String newId, final String oldId) {
      if (sdGaidTask != null && !sdGaidTask.isDone()) {
          sdGaidTask.cancel(true);
      }
      sdGaidTask = new CancellableTask<>(new ExceptionSafeRunnable() {
          @Override
          public void doWork() throws InterruptedException {
              while (true) {
                  if (!TextUtils.isEmpty(SharedPrefsHelper.getUid())) {
                      SharedPrefsHelper.saveKeyValue("gaid_SD", INVALID_ID);
                      HttpRequest httpRequest = new HttpRequest();
                      httpRequest.url=StringUtils.appendSdkValue(new StringBuilder(),"gx/chgaid/v1");
                      // Same flow as reportGaidChange, but it uses the "gaid_SD" key and also
                      // sends oldId as the sdaid parameter.
                      HttpResponse response = httpRequest.addParam("newId", newId).addParam("oldId", oldId).addParam("sdaid", oldId).execute();
                      if (response.isSuccessful()) {
                          PlayLog.logVerbose("GoogleAdManager-reportingInterface-" + response);
                          return;
                      } else {
                          Thread.sleep(5000);
                      }
                  } else {
                      SharedPrefsHelper.saveKeyValue("gaid_SD", oldId);
                      return;
                  }
              }
          }
      }, true);
      NetworkSpeedMonitor.NetworkSpeedMonitorHolder.getInstance().getExecutor().execute(sdGaidTask);
  }

  public static void refreshGaidThrottled(Long delay) {
      try {
          long now = SystemClock.elapsedRealtime();
          // Allows one refresh per 30000 ms of elapsedRealtime. If the last refresh was at 10000,
          // a call at 25000 does nothing and a call at 40000 starts refreshGaidAsync.
          if (now - lastRefreshTime >= 30000) {
              lastRefreshTime = now;
              refreshGaidAsync(PlaySDk.getInstance().loadContext());
          }
          // A stored time later than now is pulled back to now. The 30-second window then restarts
          // from the current clock instead of lasting until the clock passes the stored time.
          if (lastRefreshTime > now) {
              lastRefreshTime = now;
          }
      } catch (Exception e) {
          e.printStackTrace();
      }
  }

  public static final String fetchGaid(Context context, boolean checkChanged) {
      try {
          String adId = null;
          // A stored id wins. AdvertisingIdClient, a blocking call, is queried only when nothing
          // is stored.
          adId = SharedPrefsHelper.getStringByKey("SETTING_GAID_NEW");
          if (TextUtils.isEmpty(adId)) {
            AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            advertisingIdInfo.isLimitAdTrackingEnabled();
            adId = advertisingIdInfo.getId();//Google Adverterising ID
          }
          // The comparison needs the old GOOGLE_ID_KEY value, so it runs before the new id is
          // saved below. Saving first would make both ids equal and suppress the report.
          if (checkChanged) {
              updateGaid(adId, SharedPrefsHelper.getStringByKey(GOOGLE_ID_KEY));
          }
          // Only ids that pass isValidGaid are cached and returned. Invalid ids and any exception
          // give null.
          if (isValidGaid(adId)) {
              SharedPrefsHelper.saveKeyValue(GOOGLE_ID_KEY, adId);
              return adId;
          }
      } catch (IOException e) {
          e.printStackTrace();
      } catch (GooglePlayServicesNotAvailableException e) {
          e.printStackTrace();
      } catch (GooglePlayServicesRepairableException e) {
          e.printStackTrace();
      } catch (Exception e) {
          e.printStackTrace();
      }
      return null;
  }


    public static void checkGooglePlayServices(final Activity activity, final PlayGoogleServiceCallback listener) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        //检查必要的服务是否可用
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(activity);
        // There are three outcomes. SUCCESS calls onSuccess, and an error the user cannot resolve
        // calls onError at once. A resolvable error shows the error dialog with request code
        // 100100 and calls onShowGoogleDialog; onError then runs only if the user cancels the
        // dialog.
        if (resultCode != ConnectionResult.SUCCESS) {
            final String msg = apiAvailability.getErrorString(resultCode);
            if (!apiAvailability.isUserResolvableError(resultCode)) {
                //不能修复
                listener.onError(resultCode, msg);
            } else {
                //可能修复,弹出对话框提示
                Dialog dialog = apiAvailability.getErrorDialog(activity, resultCode, 100100, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(final DialogInterface dialog) {
                        listener.onError(resultCode, msg);
                    }
                });
                dialog.show();
                listener.onShowGoogleDialog(100100);
            }
        } else {
            listener.onSuccess();
        }
    }

    public static Dialog getErrorDialog(final Activity activity, final int errorCode, final int requestCode) {
        return GoogleApiAvailability.getInstance().getErrorDialog(activity, errorCode, requestCode, null);
    }

    public static boolean isResolvableError(int errorCode) {
        return GoogleApiAvailability.getInstance().isUserResolvableError(errorCode);
    }

    public static GoogleError getGooglePlayError(Context context) {
        // Returns null when Play services are available, otherwise the status code and its error
        // text.
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        GoogleError error;
        if (resultCode != ConnectionResult.SUCCESS) {
            final String msg = GoogleApiAvailability.getInstance().getErrorString(resultCode);
            error = new GoogleError();
            error.stats = resultCode;
            error.msg = msg;
            return error;
        }
        return null;
    }

    @Override
    public void onGaidChanged(String newId, String oldId){
        reportSdGaidChange(newId, oldId);
    }

  public static void syncStoredIds() {
      // Sends reports that were parked while no uid existed. The currently stored GOOGLE_ID_KEY is
      // the new id and the parked value is the old one; values equal to INVALID_ID were already
      // picked up and are skipped.
      String gaid = SharedPrefsHelper.getStringByKey("gaid");
      String googleId;
      if (!TextUtils.isEmpty(gaid) && !TextUtils.equals(gaid, INVALID_ID)) {
          googleId = SharedPrefsHelper.getStringByKey(GOOGLE_ID_KEY);
          reportGaidChange(googleId, gaid);
      }

      String sdGaid = SharedPrefsHelper.getStringByKey("gaid_SD");
      if (!TextUtils.isEmpty(sdGaid) && !TextUtils.equals(sdGaid, INVALID_ID)) {
          googleId = SharedPrefsHelper.getStringByKey(GOOGLE_ID_KEY);
          reportSdGaidChange(googleId, sdGaid);
      }

  }
}
