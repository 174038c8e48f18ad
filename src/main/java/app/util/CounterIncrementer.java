package app.util;

/**
 * Runnable that advances the target's `f` counter by one, wrapping back toward zero.
 */
public final class CounterIncrementer implements Runnable {

    public final com.ironsource.environment.a_2 target;

    @Override
    public final void run() {
        com.ironsource.environment.a_2 instance = target;
        int i = instance.f + 1;
        int maxVal = Integer.MAX_VALUE;
        // Keeps the counter below Integer.MAX_VALUE: from 2147483646 the step gives 2147483647 %
        // 2147483647 = 0.
        int num = i % maxVal;
        instance.f = num;
    }

    public CounterIncrementer(com.ironsource.environment.a_2 target) {
        this.target = target;
    }
}
