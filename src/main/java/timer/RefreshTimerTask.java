/*
 * TimerTask that calls a() on the listener it was built with each time the timer fires it.
 */
package timer;

import java.util.TimerTask;

public final class RefreshTimerTask extends TimerTask {
    public final com.ironsource.mediationsdk.b.a_2 listener;

    public RefreshTimerTask(com.ironsource.mediationsdk.b.a_2 listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.a();
    }
}
