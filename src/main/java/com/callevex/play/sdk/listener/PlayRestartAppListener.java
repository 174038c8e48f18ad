/*
 * Callback with one no-argument method that requests an app restart.
 */
package com.callevex.play.sdk.listener;

public interface PlayRestartAppListener extends PlayListener {

    void onRestart();

}
