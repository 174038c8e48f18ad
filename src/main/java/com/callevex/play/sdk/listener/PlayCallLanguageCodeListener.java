/*
 * Callback with no arguments that returns a language code string.
 */
package com.callevex.play.sdk.listener;

public interface PlayCallLanguageCodeListener extends PlayListener {
    String call();
}
