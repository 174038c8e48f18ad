/*
 * Receives the outcome of an HTTP call: either an exception or a completed result.
 */
package app.telemetry;

import androidx.annotation.NonNull;

public interface HttpCallback {
    void onError(@NonNull Exception error);

    void onResult(@NonNull HttpResult result);
}
