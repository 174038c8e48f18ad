/*
 * Holds a d_2 given at construction and, each time run() is called, traverses state.f with a
 * for-each loop whose body is empty, so nothing is read from the elements.
 */
package app.lifecycle;

import com.ironsource.lifecycle.d_2;

/**
 * Walks state.f and does nothing with each element; no listener is called.
 */
public final class ListenerDrain implements Runnable {
    public final d_2 state;
    public ListenerDrain(d_2 state) { this.state = state; }

    @Override
    public void run() {
        for (Object listener : state.f) {
            // intentionally empty
        }
    }
}
