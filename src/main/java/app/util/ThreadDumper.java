/*
 * Dumps stack traces of all live threads into one string when an ANR is reported, storing it in
 * e_2.c. Each thread gets a header with its name, ID and state, then one line per frame. Recovery
 * needs no action.
 */
package app.util;

import java.util.Map;
import java.util.Set;

public final class ThreadDumper implements AnrListener {

    @Override
    public final void onAnr() {
        // Takes a snapshot of the live threads; only its keys are used, as each thread's trace is
        // fetched again below.
        Map threadTraces = Thread.getAllStackTraces();
        StringBuilder builder = new StringBuilder(128);
        Set keys = (Set) threadTraces.keySet();
        for (Object key : keys) {
            Thread thread = (Thread) key;
            StackTraceElement[] traces = thread.getStackTrace();
            // Threads with empty traces get no header, so idle or finished threads leave nothing
            // in the dump.
            if (traces != null && traces.length > 0) {
                builder.append("*** Thread Name ");
                String name = thread.getName();
                builder.append(name);
                builder.append(" Thread ID ");
                long id = thread.getId();
                builder.append(id);
                builder.append(" (");
                String stateStr = thread.getState().toString();
                builder.append(stateStr);
                // A header reads like "*** Thread Name main Thread ID 1 (RUNNABLE) ***".
                builder.append(") ***\n");
                StackTraceElement[] traceElements = (StackTraceElement[]) traces;
                for (StackTraceElement element : traceElements) {
                    String elementStr = element.toString();
                    builder.append(elementStr);
                    builder.append(" ");
                    // State is read again for each frame, so it can differ from the header if the
                    // thread changes state while the dump runs.
                    String state = thread.getState().toString();
                    builder.append(state);
                    builder.append("\n");
                }
            }
        }
        // Each dump replaces the previous one in e_2.c.
        com.ironsource.environment.e_2.c = builder.toString();
    }

    @Override
    public final void onRecovered() {
    }
}
