package app.util;

/**
 * Callback for reporting an interruption to an interested party.
 */
public abstract interface InterruptListener {
    public abstract void onInterrupted(InterruptedException e);
}
