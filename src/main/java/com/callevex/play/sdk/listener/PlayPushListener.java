/*
 * Callback that is given a string map with a message, or a string map with a background flag.
 */
package com.callevex.play.sdk.listener;

import java.util.Map;

public interface PlayPushListener extends PlayListener{

    void call(Map<String, String> data, String msg);

    void receive(Map<String, String> data, boolean isFromBackground);
}
