/*
 * Callback that receives a token string through onDependence.
 */
package com.callevex.play.sdk.listener;

public interface PlayInDependenceListener extends PlayListener {
    void onDependence(String token);
}
