/*
 * Wraps a Runnable or a BackgroundTask in a FutureTask whose get methods do not throw
 * InterruptedException. When the waiting thread is interrupted, they log a warning, set the
 * thread's interrupt flag again and return null. Execution failures still surface as
 * ExecutionException, and the timed get can still throw TimeoutException.
 */
package app.telemetry;

import android.util.Log;

import androidx.annotation.NonNull;

import app.init.BackgroundTask;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class InterruptSafeFuture extends FutureTask {

    public InterruptSafeFuture(@NonNull Runnable runnable) {
        // A Runnable has no result, so get returns null on normal completion.
        super(runnable, null);
        new AtomicBoolean(false);
    }

    public InterruptSafeFuture(@NonNull BackgroundTask callable) {
        super(callable);
        new AtomicBoolean(false);
    }

    @Override
    public final void done() {

    }

    @Override
    public final Object get() throws ExecutionException {
        try {
            return super.get();
        } catch (InterruptedException e) {
            Log.w("q", "future.get() Interrupted on Thread " + Thread.currentThread().getName());
            // Catching InterruptedException clears the thread's interrupt status, so it is set
            // again here for code further up the stack. Callers cannot tell this null apart from a
            // task that returned null.
            Thread.currentThread().interrupt();
        }
        return null;
    }

    @Override
    public final Object get(long timeout, @NonNull TimeUnit unit) throws ExecutionException, TimeoutException {
        try {
            return super.get(timeout, unit);
        } catch (InterruptedException e) {
            Log.w("q", "future.get() Interrupted on Thread " + Thread.currentThread().getName());
            Thread.currentThread().interrupt();
        }
        return null;
    }
}
