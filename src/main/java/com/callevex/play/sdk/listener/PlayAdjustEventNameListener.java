/*
 * Callback that receives an event name and returns a string for it.
 */
package com.callevex.play.sdk.listener;

public interface PlayAdjustEventNameListener extends PlayListener {
    String call(String event);
}
