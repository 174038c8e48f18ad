/*
 * Holds an HTTP status code, the response body and a parsed error response, with a check for
 * success.
 */
package app.telemetry;

import androidx.annotation.NonNull;

import io.adjoe.core.net.ErrorResponse;

public final class HttpResult {
    public final int code;
    @NonNull
    public final String body;
    @NonNull
    public final ErrorResponse errorResponse;

    public HttpResult(int code, @NonNull String body, @NonNull ErrorResponse errorResponse) {
        this.code = code;
        this.body = body;
        this.errorResponse = errorResponse;
    }

    /**
     * Only 2xx codes count as success: 204 is successful, and 304 or 404 are not.
     */
    public final boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    @NonNull
    @Override
    public final String toString() {
        return "Result{" +
                "code=" + code +
                ", response='" + body + '\'' +
                ", errorResponse=" + errorResponse +
                ", headers=null" +
                '}';
    }
}
