/*
 * Checks the counters that ActivityTracker raises. With state.b at 0, it sets state.c and hands
 * ListenerDrain to c_2.a.c. Then, with state.a at 0 and state.c set, it hands over
 * BackgroundNotifier and sets state.d, which ActivityTracker's next first start clears.
 */
package app.lifecycle;

import com.ironsource.environment.e.c_2;
import com.ironsource.lifecycle.d_2;
import com.ironsource.lifecycle.e_2;

public final class BackgroundCheck implements Runnable {
    public final d_2 state;
    public BackgroundCheck(d_2 state) { this.state = state; }

    @Override
    public void run() {
        if (state.b == 0) {
            state.c = true;
            c_2.a.c(new ListenerDrain(state));
            state.e = e_2.d;
        }
        if (state.a == 0 && state.c) {
            c_2.a.c(new BackgroundNotifier(state));
            state.d = true;
            state.e = e_2.e;
        }
    }
}
