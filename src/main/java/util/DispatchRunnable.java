/*
 * Runnable that runs one of 26 branches chosen by an int type, first casting the stored target to
 * whatever that branch expects. Callers must pair each type with a matching target; a mismatch
 * throws ClassCastException when run, not when built. The branches cover UI callbacks, event-queue
 * flushing, feature-gate lookups, a file-cache trim done under a lock, writing a string deque to
 * SharedPreferences, and error reporting for any unknown type.
 */
package util;

import ai.engageminds.analyse.code.u2bbu2bdu2bf;
import ai.engageminds.analyse.code.u2bcu2beu2c8;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.PopupWindow;

import androidx.activity.ComponentActivity;
import androidx.activity.ComponentDialog;
import androidx.activity.OnBackPressedDispatcher;
import androidx.constraintlayout.helper.widget.Carousel;

import fileutil.FileFilters;

import com.facebook.LoggingBehavior;
import com.facebook.appevents.FlushReason;
import com.facebook.appevents.cloudbridge.l_2;
import com.facebook.login.DeviceAuthDialog;
import com.google.firebase.messaging.f0_2;
import com.google.firebase.storage.n_2;
import com.dorvivia.app.appcamp.DropTabVew;
import com.dorvivia.app.appcamp.activity.MainActivity;

import viewutil.ViewUtils;

import viewscan.ViewTracker;

import sdkcore.GateKeeper;
import sdkcore.Features;
import sdkcore.ModifiedFile;
import sdkcore.PendingTask;
import sdkcore.LogConfig;
import sdkcore.FeatureRequest;

import java.io.File;
import java.lang.ref.Reference;
import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Iterator;
import java.util.PriorityQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import runtime.Intrinsics;

import eventsupport.EventBatch;
import eventsupport.ListenerCompanion;

import eventqueue.EventQueue;
import eventqueue.FlushTask;

import tasks.DeferredAction;

public final class DispatchRunnable implements Runnable {
    public final int type;
    public final Object target;

    public DispatchRunnable(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        // Types 0 to 24 each expect one target class; every other value falls to the default
        // branch, which treats the target as an Exception.
        switch (this.type) {
            case 0:
                u2bbu2bdu2bf.ʻ((WebView) target);
                return;
            case 1:
                u2bcu2beu2c8.a((u2bcu2beu2c8) target);
                return;
            case 2:
                ((u2bcu2beu2c8.u2bc) target).ʻ();
                return;
            case 3:
                ((ComponentActivity) target).invalidateMenu();
                return;
            case 4:
                ComponentDialog.a((ComponentDialog) target);
                return;
            case 5:
                ((OnBackPressedDispatcher) target).onBackPressed();
                return;
            case 6:
                Carousel.a((Carousel) target);
                return;
            case 7:
                FlushReason flushReason = (FlushReason) target;
                // The target must be a FlushReason, which is passed on to EventQueue.flush.
                app.bridge.DispatchingWrapper wrapper = EventQueue.collection;
                Intrinsics.checkNotNullParameter(flushReason, "$reason");
                EventQueue.flush(flushReason);
                return;
            case 8:
                l_2.a((EventBatch) target);
                return;
            case 9:
                DeferredAction deferredAction = (DeferredAction) target;
                Intrinsics.checkNotNullParameter(deferredAction, "this$0");
                deferredAction.perform();
                return;
            case 10:
                viewscan.ScreenScanner screenScanner = (viewscan.ScreenScanner) target;
                Intrinsics.checkNotNullParameter(screenScanner, "this$0");
                // The activity is held through a Reference, so get() may return null once it is
                // cleared; the scan runs only when both the root view and the activity are still
                // available.
                Reference reference = screenScanner.activityRef;
                // Any exception thrown during the scan is caught and dropped, which ends the scan
                // without telling the caller.
                try {
                    View view = ViewUtils.getRootView((Activity) reference.get());
                    Activity activity = (Activity) reference.get();
                    if (view != null && activity != null) {
                        Iterator it = viewscan.ViewHierarchy.collectViews(view).iterator();
                        while (it.hasNext()) {
                            View selectedView = (View) it.next();
                            // Views marked sensitive are skipped before their text is read.
                            if (!privacy.SensitiveViews.isSensitive(selectedView)) {
                                String text = viewscan.ViewHierarchy.getText(selectedView);
                                // Only text of 1 to 300 characters gets a listener attached; for
                                // example an empty label or a 301-character label is skipped.
                                if (text.length() > 0 && text.length() <= 300) {
                                    HashSet codelessListeners = ViewTracker.seen;
                                    String activityName = activity.getLocalClassName();
                                    Intrinsics.checkNotNullExpressionValue(activityName, "activity.localClassName");
                                    ListenerCompanion.attach(selectedView, view, activityName);
                                }
                            }
                        }
                        return;
                    }
                    return;
                } catch (Exception e) {
                }
                return;
            case 11:
                PendingTask.execute((PendingTask) target);
                return;
            case 12:
                FeatureRequest featureRequest = (FeatureRequest) target;
                AtomicBoolean atomicBoolean = Features.fetching;
                featureRequest.getClass();
                GateKeeper gateKeeper = GateKeeper.INSTANCE;
                // The gate is looked up on this thread, and the boolean result goes straight to
                // the request's callback.
                boolean enabled = GateKeeper.isEnabled(featureRequest.feature);
                featureRequest.callback.onResult(enabled);
                return;
            case 13:
                FlushTask flushTask = (FlushTask) target;
                sdkcore.Manager manager = sdkcore.Manager.INSTANCE;
                flushTask.getClass();
                return;
            case 14:
                sdkcore.FileCache fileCache = (sdkcore.FileCache) target;
                Intrinsics.checkNotNullParameter(fileCache, "this$0");
                Condition condition = fileCache.condition;
                ReentrantLock lock = fileCache.lock;
                // The pending-trim flag is cleared under the cache lock before the trim starts, so
                // it is never changed while another holder of the lock is reading it.
                lock.lock();
                try {
                    fileCache.isTrimPending = false;
                } finally {
                    lock.unlock();
                }
                try {
                    retrofit2.a_2 logger = LogConfig.logger;
                    retrofit2.a_2.h0(LoggingBehavior.CACHE, "k0", "trim started");
                    // Files come off the head of this queue in ModifiedFile's natural order until
                    // both limits hold.
                    PriorityQueue priorityQueue = new PriorityQueue();
                    // listFiles returns null when the directory is missing or cannot be read; the
                    // totals then stay at zero and nothing is deleted.
                    File[] listFiles = fileCache.directory.listFiles(FileFilters.cacheFiles);
                    long totalBytes = 0;
                    long fileCount = 0;
                    if (listFiles != null) {
                        for (File file : listFiles) {
                            Intrinsics.checkNotNullExpressionValue(file, "file");
                            ModifiedFile modifiedFile = new ModifiedFile(file);
                            priorityQueue.add(modifiedFile);
                            retrofit2.a_2.h0(LoggingBehavior.CACHE, "k0", "  trim considering time=" + modifiedFile.modified + " name=" + file.getName());
                            totalBytes = totalBytes + file.length();
                            fileCount++;
                        }
                    }
                    // Deletes while either limit is exceeded. For example, with limits of 1000
                    // bytes and 10 files, three 400-byte files (1200 bytes) lose one file, leaving
                    // 800 bytes and 2 files, and the loop stops.
                    while (totalBytes > fileCache.limits.byteCount || fileCount > fileCache.limits.fileCount) {
                        File removed = ((ModifiedFile) priorityQueue.remove()).file;
                        retrofit2.a_2.h0(LoggingBehavior.CACHE, "k0", Intrinsics.stringPlus(removed.getName(), "  trim removing "));
                        // The length is read before delete, because a deleted file reports a
                        // length of 0.
                        long remainingBytes = totalBytes - removed.length();
                        fileCount--;
                        removed.delete();
                        totalBytes = remainingBytes;
                    }
                    return;
                } finally {
                    lock.lock();
                    try {
                        condition.signalAll();
                    } finally {
                        lock.unlock();
                    }
                }
            case 15:
                DeviceAuthDialog deviceAuthDialog = (DeviceAuthDialog) target;
                Intrinsics.checkNotNullParameter(deviceAuthDialog, "this$0");
                deviceAuthDialog.o();
                return;
            case 16:
                popup.PopupController popupController = (popup.PopupController) target;
                Intrinsics.checkNotNullParameter(popupController, "this$0");
                // The anchor may be gone; the scroll listener is removed only when both the anchor
                // and its observer exist, and the popup is dismissed only when one is set.
                View anchor = (View) popupController.anchorViewRef.get();
                if (anchor != null) {
                    ViewTreeObserver viewTreeObserver = anchor.getViewTreeObserver();
                    if (viewTreeObserver != null) {
                        viewTreeObserver.removeOnScrollChangedListener(popupController.scrollListener);
                    }
                }
                PopupWindow popupWindow = popupController.popupWindow;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    return;
                }
                return;
            case 17:
                runner.TaskRunner taskRunner = (runner.TaskRunner) target;
                taskRunner.getClass();
                // Builds a new task holding this runner and submits it to the runner's executor,
                // which must be a SerialExecutor.
                androidx.core.view.inputmethod.b_2 inputTask = new androidx.core.view.inputmethod.b_2(9, taskRunner);
                ((executors.SerialExecutor) taskRunner.executor).submit(inputTask);
                return;
            case 18:
                com.google.firebase.installations.a_2 installations = (com.google.firebase.installations.a_2) target;
                installations.b(false);
                return;
            case 19:
                com.google.firebase.messaging.t_2 topicsStore = (com.google.firebase.messaging.t_2) target;
                // While holding the deque's monitor, joins every element with the separator after
                // each one and commits the result under the key; for example, elements x and y
                // with separator "," store "x,y,". commit writes synchronously, on this thread.
                synchronized ((ArrayDeque) topicsStore.e) {
                    SharedPreferences.Editor editor = ((SharedPreferences) topicsStore.d).edit();
                    String key = (String) topicsStore.a;
                    StringBuilder builder = new StringBuilder();
                    for (String s : (ArrayDeque<String>) topicsStore.e) {
                        builder.append(s);
                        builder.append((String) topicsStore.b);
                    }
                    editor.putString(key, builder.toString()).commit();
                }
                return;
            case 20:
                f0_2 intentTimeout = (f0_2) target;
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + intentTimeout.a.getAction() + " App may get closed.");
                // trySetResult does nothing if the task has already completed, so a late timeout
                // only logs the warning.
                intentTimeout.b.trySetResult(null);
                return;
            case 21:
                n_2 storageTask = (n_2) target;
                storageTask.getClass();
                // The call in finally runs even when the first call throws, and the exception
                // still propagates.
                try {
                    storageTask.f();
                    return;
                } finally {
                    storageTask.b();
                }
            case 22:
                com.callevex.play.sdk.http.h_2.a((com.callevex.play.sdk.http.h_2) target);
                return;
            case 23:
                DropTabVew dropTabVew = (DropTabVew) target;
                Intrinsics.checkNotNullParameter(dropTabVew, "$it");
                dropTabVew.createDefault();
                return;
            case 24:
                // Returns the main screen to its first page and selects the matching first tab.
                MainActivity mainActivity = (MainActivity) target;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.openPage(0, null);
                mainActivity.selectTab(0);
                return;
            // Any type outside 0 to 24 expects an Exception as target and passes it to onError on
            // the handler held in a static field.
            default:
                Exception exception = (Exception) target;
                io.adjoe.protection.j_2.h.onError(exception);
                return;
        }
    }
}
