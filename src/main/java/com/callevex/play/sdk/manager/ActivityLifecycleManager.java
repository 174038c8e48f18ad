/*
 * Tracks the app's activities through Android lifecycle callbacks on one shared instance, which
 * register attaches to the Application. A count of started activities turns per-activity start and
 * stop into app-wide signals: listeners get onStart when the count goes from 0 to 1 and onStop
 * when it falls back to 0. Created activities are kept as soft references for finishAllActivities,
 * and the last resumed one is kept for getCurrentActivity. Create, resume and post-resume also
 * start other SDK work: intent handling, polling, uploads, the interstitial wall and the install
 * report.
 */
package com.callevex.play.sdk.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.manager.wall.InterstitialWall;
import com.callevex.play.sdk.service.PlaySdkService;
import com.callevex.play.sdk.utils.GoogleAdId;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 记录app生命周期的帮助类
 */
public class ActivityLifecycleManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Number of activities between onStart and onStop; e.g. A starts (1), B starts (2), A stops
     * (1, no onStop), B stops (0, onStop fires).
     */
    public int startedCount = 0;
    /**
     * Raised on each resume and lowered on each pause.
     */
    public int resumedCount = 0;
    /**
     * One soft reference per created activity, matched by identity; an entry whose activity was
     * collected returns null from get() and is skipped by every loop here.
     */
    public List<Reference<Activity>> activityRefs = new ArrayList<Reference<Activity>>();
    /**
     * 记录 activity 的 start 和 stop
     */
    public List<StartStopListener> stateListeners = new ArrayList<StartStopListener>();
    /**
     * Holds the single instance, which is created when this holder class is first loaded.
     */
    public static class InstanceHolder {
        public static ActivityLifecycleManager INSTANCE = new ActivityLifecycleManager();
        public static ActivityLifecycleManager get(){
            return INSTANCE;
        }
    }
    /**
     * Soft reference to the most recently resumed activity; dropped when that same activity stops
     * or is destroyed.
     */
    public Reference<Activity> currentActivity;
    public static ActivityLifecycleManager getInstance() {
        return InstanceHolder.get();
    }

    public final void notifyStopListeners(){
        // Only the stop that brings the count to exactly 0 notifies.
        if(startedCount == 0){
            for (int i = 0; i < stateListeners.size(); i++) {
                stateListeners.get(i).onStop();
            }
        }
    }

    public Activity getCurrentActivity() {
        // Returns null both when no activity is held and when the soft reference has been cleared.
        if(currentActivity != null && currentActivity.get() != null){
            return currentActivity.get();
        }
        return null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        // The SDK hooks run in their own try, so a failure there still lets the activity be
        // recorded below.
        try{
            activity.getIntent();
            PlaySDk.getInstance().handleFCMIntent(activity);
            PlaySdkService.requestPolling( activity.getApplicationContext() );
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            // A null activity already throws in the block above and is caught; this check then
            // returns, as it does for an activity that is finishing or destroyed.
            if(activity == null || activity.isFinishing() || activity.isDestroyed()){
                return;
            }
            boolean exist = false;
            for(Reference<Activity> ref : activityRefs){
                if(ref != null && ref.get() != null){
                    if(ref.get() == activity){
                        exist = true;
                        break;
                    }
                }
            }
            if(!exist){
                activityRefs.add(new SoftReference<Activity>(activity));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount ++;
        // Only the first start after every activity has stopped notifies, so moving between
        // screens does not.
        if(startedCount == 1){

            for (int i = 0; i < stateListeners.size(); i++) {
                stateListeners.get(i).onStart();
            }
        }

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The old reference is cleared before it is replaced; this runs on every resume, not only
        // the first.
        if(currentActivity != null){
            currentActivity.clear();
        }
        currentActivity = new SoftReference<Activity>(activity);
        // These calls run on every resume; the install report is handed the shared executor from
        // NetworkSpeedMonitor.
        LogUploadManager.startTokenUpload();
        resumedCount ++;
        InterstitialWall.InterstitialWallHolder.getInstance().onResume(activity);
        InstallReporter.report( PlaySDk.getInstance().loadContext(), GoogleAdId.getInstance(), NetworkSpeedMonitor.NetworkSpeedMonitorHolder.getInstance().getExecutor() );

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

        resumedCount--;
        InterstitialWall.InterstitialWallHolder.getInstance().onPause(activity);

    }

    @Override
    public void onActivityPostResumed(@NonNull Activity activity) {
        // Android calls this default callback only on API level 29 and newer, so on older devices
        // the package upload is not started here.
        PackageUploadManager.PackageUploadManagerHolder.getInstance().uploadPackageNames();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Clears only when the stopped activity is the one held, so a background activity stopping
        // after a newer one resumed leaves the newer one in place.
        if(currentActivity != null && currentActivity.get() != null){
            if(activity == currentActivity.get()){
                currentActivity.clear();
                currentActivity = null;
            }
        }
        startedCount--;
        // Must follow the decrement, since the listeners fire only when the count reaches 0.
        this.notifyStopListeners();

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if(currentActivity != null && currentActivity.get() != null){
            if(activity == currentActivity.get()){
                currentActivity.clear();
                currentActivity = null;
            }
        }
    }

    @Override
    public void onActivityPreDestroyed(@NonNull Activity activity) {
        Application.ActivityLifecycleCallbacks.super.onActivityPreDestroyed(activity);
        try{
            // Removing through the iterator drops entries during the loop without a
            // ConcurrentModificationException; only entries identical to the activity go.
            Iterator<Reference<Activity>> iter = activityRefs.iterator();
            while(iter.hasNext()){
                Reference<Activity> ref = iter.next();
                if(ref != null && ref.get() != null){
                    if(ref.get() == activity){
                        ref.clear();
                        iter.remove();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void register(Application app){
        app.registerActivityLifecycleCallbacks(this);
        // Listeners added before register are dropped, so add them after calling it.
        stateListeners.clear();
    }

    public void finishAllActivities(boolean ignoreMainActivity){
        try{
            Iterator<Reference<Activity>> iter = activityRefs.iterator();
            while(iter.hasNext()){
                // Each entry has its own try, so one failing finish does not stop the rest; the
                // list is emptied afterwards either way.
                try{
                    Reference<Activity> ref = iter.next();
                    if(ref != null && ref.get() != null){

                        Activity target = ref.get();
                        if(!target.isFinishing() && !target.isDestroyed()){
                            target.finish();
                        }
                        ref.clear();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
            activityRefs.clear();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void removeListener(StartStopListener listener){
        try{
            // Matches by equals through contains and remove; an absent listener is ignored.
            if(stateListeners.contains(listener)){
                stateListeners.remove(listener);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void addListener(StartStopListener listener){
        if(listener == null){
            return;
        }
        if(stateListeners.contains(listener)){
            return;
        }
        stateListeners.add(listener);
    }

    public List<Reference<Activity>> getActivityRefs(){
        // Returns the live list, so changes made by the caller change the tracked activities.
        return activityRefs;
    }

    /**
     * onStart marks the first activity starting and onStop the last one stopping.
     */
    public interface StartStopListener{
        void onStart();
        void onStop();
    }
}
