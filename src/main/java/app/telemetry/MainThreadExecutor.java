/*
 * An ExecutorService that runs every submitted task on the Android main thread by posting it to a
 * Handler bound to the main looper. AbstractExecutorService supplies submit and invokeAll, which
 * wrap tasks and pass them to execute. The lifecycle methods never report shutdown or termination,
 * and shutdown has no effect, so tasks are accepted for the whole life of the object.
 */
package app.telemetry;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.TimeUnit;

public final class MainThreadExecutor extends AbstractExecutorService {
    public final int mode;
    /**
     * Bound to the main looper at construction, so tasks run on the main thread whichever thread
     * submits them.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MainThreadExecutor(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean isShutdown() {
        switch (this.mode) {
            case 0:
                return false;
            case 1:
                return false;
        }
        return false;
    }

    @Override
    public final boolean awaitTermination(long timeout, @NonNull TimeUnit unit) {
        switch (this.mode) {
            case 0:
                return false;
            case 1:
                return false;
        }
        return false;
    }

    @Override
    public final void execute(@NonNull Runnable command) {
        switch (this.mode) {
            case 0:
                mainHandler.post(command);
                return;
            default:
                mainHandler.post(command);
                return;
        }
    }

    @NonNull
    @Override
    public final List shutdownNow() {
        switch (this.mode) {
            case 0:
                return Collections.emptyList();
            case 1:
                return Collections.emptyList();
        }
        return Collections.emptyList();
    }

    @Override
    public final void shutdown() {
        switch (this.mode) {
            case 0:
                return;
            case 1:
                return;
        }

    }

    @Override
    public final boolean isTerminated() {
        switch (this.mode) {
            case 0:
                return false;
            case 1:
                return false;
        }
        return false;
    }
}
