/*
 * onFailure receives the HTTP status or one of HttpResponse's negative codes.
 */
package com.callevex.play.sdk.http;

/**
 * Receives the raw body of a call sent with HttpResponse.send, on the main thread.
 */
public interface HttpCallback {

    void onSuccess(String content);

    void onFailure(int code, String msg, Exception e);
}
