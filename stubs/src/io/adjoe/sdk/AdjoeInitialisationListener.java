// Stand-in for the adjoe SDK (not served): result of Adjoe.init.
package io.adjoe.sdk;

public interface AdjoeInitialisationListener {
    void onInitialisationFinished();

    void onInitialisationError(Exception exception);
}
