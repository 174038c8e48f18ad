/*
 * Typed callback for one request: the caller passes the model class because generic types are
 * erased at run time, and responseType keeps T available so the answer can be mapped to it.
 */
package com.callevex.play.sdk.http;

/**
 * Receives an answer mapped to T, or the failure, on the main thread. A business error of the
 * backend (code other than 0) arrives as code -5 with an HttpDetailError holding the backend's
 * code and body.
 */
public abstract class ResponseCallback<T> {

    public final Class<T> responseType;

    public ResponseCallback(Class<T> type) {
        this.responseType = type;
    }

    public abstract void onSuccess(T model);

    public abstract void onFailure(int code, String msg, Exception e);
}
