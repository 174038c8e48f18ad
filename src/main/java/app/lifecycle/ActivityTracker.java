/*
 * Counts starts in state.a and stops in state.b on the shared d_2, and acts only when a count
 * reaches exactly 1. A start with state.d set hands ForegroundNotifier to c_2.a.c. A stop hands
 * ListenerDrain there when state.c is set, and otherwise calls c_2.b(state.g).
 */
package app.lifecycle;

import android.app.Activity;

import com.ironsource.environment.e.c_2;
import com.ironsource.lifecycle.d_2;
import com.ironsource.lifecycle.e_2;

public final class ActivityTracker implements ActivityCallback {
    public final d_2 state;
    public ActivityTracker(d_2 state) { this.state = state; }

    @Override
    public void activityStarted(Activity activity) {
        int count = ++state.a;
        if (count == 1 && state.d) {
            c_2.a.c(new ForegroundNotifier(state));
            state.d = false;
            state.e = e_2.b;
        }
    }

    @Override
    public void activityStopped(Activity activity) {
        int count = ++state.b;
        if (count != 1) return;
        if (state.c) {
            c_2.a.c(new ListenerDrain(state));
            state.c = false;
            state.e = e_2.c;
        } else {
            c_2.b(state.g);
        }
    }
}
