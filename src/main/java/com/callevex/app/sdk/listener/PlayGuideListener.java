/*
 * Callback with one no-argument method, onResult, for implementers to handle.
 */
package com.callevex.app.sdk.listener;

public interface PlayGuideListener
{
    void onResult();
}
