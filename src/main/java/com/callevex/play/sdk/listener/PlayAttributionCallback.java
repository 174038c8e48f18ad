/*
 * Callback that gets either a map of values or an error code with a message.
 */
package com.callevex.play.sdk.listener;

import java.util.Map;

public interface PlayAttributionCallback extends PlayListener {

    void call(Map<String, Object> map);
    void callError(int code, String msg);

}
