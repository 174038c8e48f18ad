/*
 * Keeps at most one HttpLogDialog on screen, over whichever activity is current. start and stop
 * only post work to the main looper, so every field is read and written on the main thread, in the
 * order the calls were made. start registers this object for activity lifecycle callbacks once,
 * then shows the dialog right away or sets pending when there is no live activity. The next
 * onActivityResumed shows the dialog when pending is set. When the dialog's owner activity is
 * destroyed, the dialog is closed and not reopened, because pending is already false. stop undoes
 * all of this.
 */
package com.xq.dialoglogshow.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.xq.dialoglogshow.IShowLoadDataCallback;
import com.xq.dialoglogshow.view.HttpLogDialog;

/**
 * Shows the HTTP-log dialog over the app's activities until stop() is called.
 */
public class ShowLogManager implements Application.ActivityLifecycleCallbacks {

    /**
     * The instance is created eagerly and shared across the process.
     */
    private static final ShowLogManager INSTANCE = new ShowLogManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private Application application;
    private IShowLoadDataCallback source;
    private boolean debug;
    /**
     * True while a show is waiting for an activity to resume. It is set only by start and cleared
     * by the next resume or by stop.
     */
    private boolean pending;
    private HttpLogDialog dialog;

    public static ShowLogManager getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the dialog with the records of source over activity, or over the next activity that
     * resumes when activity is null. With debug on, the dialog writes what it loads to Logcat.
     */
    public void start(final Application app, final Activity activity, final IShowLoadDataCallback source, final boolean debug) {
        main.post(new Runnable() {
            @Override
            public void run() {
                // Callbacks are registered only once. Calling start again only replaces source and
                // debug and shows the dialog again.
                if (application == null) {
                    application = app;
                    application.registerActivityLifecycleCallbacks(ShowLogManager.this);
                }
                ShowLogManager.this.source = source;
                ShowLogManager.this.debug = debug;
                if (activity != null && !activity.isFinishing()) {
                    show(activity);
                } else {
                    pending = true;
                }
            }
        });
    }

    /**
     * Closes the dialog and stops watching the activities.
     */
    public void stop() {
        main.post(new Runnable() {
            @Override
            public void run() {
                pending = false;
                dismiss();
                if (application != null) {
                    application.unregisterActivityLifecycleCallbacks(ShowLogManager.this);
                    application = null;
                }
                source = null;
            }
        });
    }

    private void show(Activity activity) {
        // Closing any existing dialog first means a second start replaces the dialog instead of
        // stacking another on top.
        dismiss();
        dialog = new HttpLogDialog(activity, source, debug);
        dialog.show();
    }

    private void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // The reference is dropped even when the dialog is already hidden, so a later destroy
            // or stop finds nothing to close.
            dialog = null;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (pending) {
            pending = false;
            show(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the dialog owned by the destroyed activity is closed; HttpLogDialog sets its owner
        // in its constructor. Closing it keeps the dialog from outliving that activity's window.
        if (dialog != null && dialog.getOwnerActivity() == activity) {
            dismiss();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
