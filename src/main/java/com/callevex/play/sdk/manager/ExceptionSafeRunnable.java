/*
 * Base for work queued on the SDK's executor: subclasses put their body in doWork, and run()
 * catches every Throwable, wrapping a non-Exception such as an Error in a RuntimeException so
 * PlayLog can take it.
 */
package com.callevex.play.sdk.manager;

import com.callevex.play.sdk.utils.PlayLog;

/**
 * A Runnable whose work may throw: run() logs the exception instead of letting it end the thread.
 */
public abstract class ExceptionSafeRunnable implements Runnable {

    public abstract void doWork() throws Exception;

    @Override
    public void run() {
        try {
            doWork();
        } catch (Throwable e) {
            PlayLog.logError("task failed", e instanceof Exception ? (Exception) e : new RuntimeException(e));
        }
    }
}
