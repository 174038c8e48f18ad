/*
 * Callback with one method that signals no content is available.
 */
package com.callevex.play.sdk.listener;

public interface PlayVideoInitListener extends PlayListener {

    void noContentAvailable();

}
