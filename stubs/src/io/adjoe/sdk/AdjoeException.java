// Stand-in for the adjoe SDK (not served): an SDK failure.
package io.adjoe.sdk;

public class AdjoeException extends Exception {
    public AdjoeException(String message) {
        super(message);
    }
}
