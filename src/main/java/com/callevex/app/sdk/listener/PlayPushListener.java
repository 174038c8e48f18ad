/*
 * Callback receiving a string-to-string map with a handled flag, plus a boolean-returning
 * interceptor for such a map.
 */
package com.callevex.app.sdk.listener;

import java.util.Map;

public interface PlayPushListener
{
    void receive(final Map<String, String> data, boolean handled);

    boolean pushOpenActivityInterceptor(Map<String, String> data);
}
