/*
 * Runnable that bumps target's counter f, wrapping it back to 0.
 */
package app.util;

public final class CounterIncrementer implements Runnable {

    public final com.ironsource.environment.a_2 target;

    @Override
    public final void run() {
        // From MAX_VALUE - 1, adding 1 gives MAX_VALUE, and the remainder turns that into 0.
        target.f = (target.f + 1) % Integer.MAX_VALUE;
    }

    public CounterIncrementer(com.ironsource.environment.a_2 target) {
        this.target = target;
    }
}
