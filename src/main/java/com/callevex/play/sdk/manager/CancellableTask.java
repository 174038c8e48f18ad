/*
 * Thin FutureTask subclass that gives callers a handle on queued work; InstallReporter and
 * PackageUploadManager check isDone() on it to allow only one run at a time.
 */
package com.callevex.play.sdk.manager;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * A task handed to an Executor whose caller can later ask isDone() or cancel(true) it; cancelling
 * with interruption ends a task that sleeps between retries.
 */
public class CancellableTask<V> extends FutureTask<V> {

    public CancellableTask(Callable<V> callable) {
        super(callable);
    }

    public CancellableTask(Runnable runnable, V result) {
        super(runnable, result);
    }
}
