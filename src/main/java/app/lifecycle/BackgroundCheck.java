package app.lifecycle;

import com.ironsource.environment.e.c_2;
import com.ironsource.lifecycle.d_2;
import com.ironsource.lifecycle.e_2;

public final class BackgroundCheck implements Runnable {
    public final d_2 state;
    public BackgroundCheck(d_2 state) { this.state = state; }

    @Override
    public void run() {
        d_2 s = state;
        // Runs before the check below, so a c set here lets the background notice go out in the
        // same pass.
        if (s.b == 0) {
            s.c = true;
            c_2.a.c(new ListenerDrain(s));
            s.e = e_2.d;
        }
        if (s.a == 0 && s.c) {
            c_2.a.c(new BackgroundNotifier(s));
            s.d = true;
            s.e = e_2.e;
        }
    }
}
