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
            Task2 task;
            f_2 r = runner;
            // Only taking the next task holds the runner's lock. The task itself runs outside it.
            synchronized (r) {
                task = r.c();
            }
            // The loop ends once no task is ready.
            if (task == null) {
                return;
            }

            c_2 queue = task.queue;
            q0_2.h(queue);
            c_2 queue2 = queue;
            f_2 runner = this.runner;
            // This is read once per task, so the start and end messages always come as a pair.
            boolean loggable = f_2.j.isLoggable(Level.FINE);
            // The -1 is never used, because elapsed time is computed only when loggable, after the
            // start time is set.
            long ttbDurationStartNanos = -1;
            if (loggable) {
                queue2.a.a.getClass();
                ttbDurationStartNanos = System.nanoTime();
                s0_2.e(task, queue2, "starting");
            }
            try {
                f_2.a(runner, task);
            } catch (Throwable th) {
                try {
                    d_2 backend = runner.a;
                    backend.getClass();
                    // Resubmits this loop to the executor before rethrowing, so the tasks still
                    // queued keep running after a failure.
                    backend.a.execute(this);
                    throw th;
                } finally {
                    // Logged in finally, so the failure is recorded even if execute itself throws.
                    if (loggable) {
                        long currentTime2 = System.nanoTime();
                        queue2.a.a.getClass();
                        s0_2.e(task, queue2, q0_2.t(s0_2.o(currentTime2 - ttbDurationStartNanos), "failed a run in "));
                    }
                }
            }
            if (loggable) {
                Task2 task2 = task;
                c_2 taskQueue = queue2;
                long currentTime = System.nanoTime();
                queue2.a.a.getClass();
                s0_2.e(task2, taskQueue, q0_2.t(s0_2.o(currentTime - ttbDurationStartNanos), "finished run in "));
            }
        }
    }
}
