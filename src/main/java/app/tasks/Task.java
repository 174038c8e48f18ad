/*
 * Abstract base for named units of work: a subclass supplies runOnce, while the base holds the
 * name that toString reports, the cancelable flag fixed at construction, and the queue and next
 * execution time that other code assigns later.
 */
package app.tasks;

import app.tasks.c_2;

/**
 * Named task that belongs to a queue and is run by {@link RunnerLoop}.
 */
public abstract class Task {
    public final String name;
    public final boolean cancelable;
    public c_2 queue;
    public long nextExecuteNanos;

    public Task(String name, boolean cancelable) {
        this.name = name;
        this.cancelable = cancelable;
        // Starts at -1 until an execute time is assigned.
        nextExecuteNanos = -1L;
    }

    /**
     * Runs one step of this task.
     */
    public abstract long runOnce();

    @Override
    public final String toString() {
        // Returns only the name, so the runner's log lines show the task by its name.
        return name;
    }
}
