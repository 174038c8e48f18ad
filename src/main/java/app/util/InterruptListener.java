/*
 * Callback for reporting an InterruptedException to the code that was waiting.
 */
package app.util;

public interface InterruptListener {
    void onInterrupted(InterruptedException e);
}
