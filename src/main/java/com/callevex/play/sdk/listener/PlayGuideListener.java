/*
 * Callback with a single no-argument method that signals a result.
 */
package com.callevex.play.sdk.listener;

public interface PlayGuideListener extends PlayListener {
    void onResult();
}
