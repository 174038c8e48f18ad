/*
 * Callback that takes a deep-link URL string and returns a string.
 */
package com.callevex.play.sdk.listener;

public interface PlayCallLinkAdjListener extends PlayListener {
    String loadDeepLink(String deeplinkUrl);
}
