package app.tasks;

import app.http2.t_2;
import s7.a_2;

import java.io.IOException;

/**
 * Task that either invokes a function ({@code kind} 0) or calls into a connection,
 * handing an IOException back to that connection.
 */
public final class LambdaTask extends Task {
    public final int kind;
    public final Object target;

    public LambdaTask(Object target, String name, int kind) {
        // Every LambdaTask is cancelable.
        super(name, true);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public long runOnce() {
        // Both kinds return -1 after one step.
        switch (kind) {
            case 0 -> { ((a_2)target).invoke(); return -1L; }
            default -> {
                t_2 conn = (t_2) target;
                try {
                    conn.y.i(2, 0, false);
                } catch (IOException e) {
                    // An IOException goes to conn.c instead of propagating. Any other exception
                    // still reaches the runner loop.
                    conn.c(e);
                }
                return -1L;
            }
        }
    }
}
