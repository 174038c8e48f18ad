/*
 * Each pass takes the next task from the f_2 runner, runs it through f_2.a and, when f_2.j logs at
 * FINE, reports the start through s0_2.e and then the elapsed time with either "finished" or
 * "failed".
 */
package app.tasks;

import app.tasks.c_2;
import app.tasks.d_2;
import app.tasks.f_2;
import m4.q0_2;
import m4.s0_2;

import java.util.logging.Level;

/**
 * Takes ready tasks from the runner and runs them until none is left; after a failure
 * it hands itself back to the runner's executor and rethrows.
 */
public final class RunnerLoop implements Runnable {
    public final f_2 runner;
    public RunnerLoop(f_2 runner) { this.runner = runner; }

    @Override
    public void run() {
        while (true) {
            Task task;
            // Only runner.c() runs while the runner's monitor is held, so the lock is released
            // before the task itself runs.
            synchronized (runner) {
                task = runner.c();
            }
            if (task == null) {
                return;
            }

            c_2 queue = task.queue;
            q0_2.h(queue);
            boolean loggable = f_2.j.isLoggable(Level.FINE);
            // This stays -1 when FINE logging is off, and it is read only when loggable is true.
            long ttbDurationStartNanos = -1;
            if (loggable) {
                queue.a.a.getClass();
                ttbDurationStartNanos = System.nanoTime();
                s0_2.e(task, queue, "starting");
            }
            try {
                f_2.a(runner, task);
            } catch (Throwable th) {
                try {
                    d_2 backend = runner.a;
                    backend.getClass();
                    // A fresh run of this loop is submitted to backend.a before the rethrow, so
                    // the remaining tasks are still taken even though this thread leaves with the
                    // exception.
                    backend.a.execute(this);
                    throw th;
                } finally {
                    if (loggable) {
                        long currentTime = System.nanoTime();
                        queue.a.a.getClass();
                        s0_2.e(task, queue, q0_2.t(s0_2.o(currentTime - ttbDurationStartNanos), "failed a run in "));
                    }
                }
            }
            if (loggable) {
                long currentTime = System.nanoTime();
                queue.a.a.getClass();
                s0_2.e(task, queue, q0_2.t(s0_2.o(currentTime - ttbDurationStartNanos), "finished run in "));
            }
        }
    }
}
