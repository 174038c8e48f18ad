/*
 * Refreshes the stored list of installed packages off the main thread. uploadPackageNames queues
 * one task on the shared NetworkSpeedMonitor pool; the task loads the list through
 * InstallSourceUtils and saves it back. A call is skipped while the previous task is unfinished.
 */
package com.callevex.play.sdk.manager;

import android.content.Context;

import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.utils.dao.InstallSourceUtils;

/**
 * Keeps the stored list of installed packages (table cache_package_list_upload, read by the web
 * pages through loadCachePackage) current each time an activity comes back, e.g. after the user
 * installed an offer app from the store.
 */
public class PackageUploadManager {

    public static final class PackageUploadManagerHolder {
        public static final PackageUploadManager INSTANCE = new PackageUploadManager();

        public static PackageUploadManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Only one refresh runs at a time; a call while one is unfinished is dropped.
     */
    public volatile CancellableTask<Boolean> uploadTask;

    public void uploadPackageNames() {
        if (uploadTask != null && !uploadTask.isDone()) {
            return;
        }
        // Without a context from PlaySDk nothing is queued; uploadTask is left as it was, so a
        // later call can try again.
        final Context context = PlaySDk.getInstance().loadContext();
        if (context == null) {
            return;
        }
        uploadTask = new CancellableTask<>(new ExceptionSafeRunnable() {
            @Override
            public void doWork() {
                // A failure in either step is logged by ExceptionSafeRunnable; the task still
                // completes, so the next call can start a new refresh.
                InstallSourceUtils.saveInstalledPackages(context, InstallSourceUtils.loadInstalledPackages(context));
            }
        }, true);
        NetworkSpeedMonitor.NetworkSpeedMonitorHolder.getInstance().getExecutor().execute(uploadTask);
    }
}
