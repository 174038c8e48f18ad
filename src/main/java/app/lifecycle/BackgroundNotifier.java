/*
 * BackgroundCheck hands this task to c_2.a.c. It calls b() on every listener in state.f, a
 * CopyOnWriteArrayList, so the loop runs over a snapshot that concurrent changes don't disturb.
 */
package app.lifecycle;

import com.ironsource.lifecycle.c_2;
import com.ironsource.lifecycle.d_2;

import java.util.concurrent.CopyOnWriteArrayList;

public final class BackgroundNotifier implements Runnable {
    public final d_2 state;
    public BackgroundNotifier(d_2 state) { this.state = state; }

    @Override
    public void run() {
        for (c_2 listener : (CopyOnWriteArrayList<c_2>) state.f) {
            listener.b();
        }
    }
}
