/*
 * Callback with one no-argument result method that carries no data.
 */
package com.callevex.play.sdk.listener;

public interface PlayNotificationCallback extends PlayListener {
    void result();
}
