/*
 * Typed callback for HttpResponse.enqueue: responseType chooses the conversion in
 * HttpResponse.convert, a converted body goes to onResult, and a failure or an unconvertible body
 * goes to onError.
 */
package com.callevex.play.sdk.http;

import com.callevex.play.sdk.utils.PlayLog;

/**
 * Receives an answer mapped to T on the main thread; errors are only logged unless onError is
 * overridden.
 */
public abstract class DataCallback<T> {

    public final Class<T> responseType;

    public DataCallback(Class<T> type) {
        this.responseType = type;
    }

    public abstract void onResult(T data);

    public void onError(int code, String msg, Exception e) {
        PlayLog.logError("request error code=" + code + ",msg=" + msg, e);
    }
}
