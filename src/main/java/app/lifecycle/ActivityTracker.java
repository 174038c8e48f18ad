package app.lifecycle;

import android.app.Activity;
import android.os.Handler;

import com.ironsource.environment.e.c_2;
import com.ironsource.lifecycle.d_2;
import com.ironsource.lifecycle.e_2;

public final class ActivityTracker implements ActivityCallback {
    public final d_2 state;
    public ActivityTracker(d_2 state) { this.state = state; }

    @Override
    public void activityStarted(Activity record) {
        d_2 s = state;
        int count = ++s.a;
        // Acts only when this increment makes a exactly 1 and d is set. Clearing d stops a repeat
        // notice.
        if (count == 1 && s.d) {
            c_2.a.c(new ForegroundNotifier(s));
            s.d = false;
            s.e = e_2.b;
        }
    }

    @Override
    public void activityStopped(Activity activity) {
        d_2 s = state;
        int count = ++s.b;
        // Only the increment that makes b exactly 1 goes on; every other stop returns here.
        if (count != 1) return;
        if (s.c) {
            c_2.a.c(new ListenerDrain(s));
            s.c = false;
            s.e = e_2.c;
        } else {
            Handler handler = c_2.b;
            c_2.b(s.g);
        }
    }
}
