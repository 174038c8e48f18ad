/*
 * Single-method callback that hands one string message to its implementer.
 */
package com.callevex.app.sdk.listener;

public interface PlayInDependenceListener {
    void onDependence(String msg);
}
