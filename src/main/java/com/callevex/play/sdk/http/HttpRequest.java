/*
 * Thin front for a lazily made HttpResponse: every method goes through the same instance, so
 * fields added before execute or enqueue are sent with it.
 */
package com.callevex.play.sdk.http;

/**
 * One backend call: set url, add the form fields, then execute() it here (synchronous) or send it
 * through the HttpResponse that addParam returns.
 */
public class HttpRequest {

    public String url;
    /**
     * The body of the last successful execute(), else null.
     */
    public String response;

    private HttpResponse call;

    private HttpResponse call() {
        if (call == null) {
            call = new HttpResponse(this);
        }
        return call;
    }

    public HttpResponse addParam(String key, Object value) {
        return call().addParam(key, value);
    }

    public HttpResponse execute() {
        HttpResponse result = call().execute();
        // Only this method fills response; the enqueue paths run HttpResponse.execute directly and
        // leave it unchanged.
        response = result.isSuccessful() ? result.getBody() : null;
        return result;
    }

    public boolean isSuccess() {
        // False until some method has created the call, and until that call has finished with code
        // 0.
        return call != null && call.isSuccessful();
    }

    public <T> HttpResponse enqueue(DataCallback<T> callback) {
        return call().enqueue(callback);
    }

    public <T> HttpResponse enqueue(ResponseCallback<T> callback) {
        return call().enqueue(callback);
    }
}
