/*
 * Receives either a failure or a successful result object from an asynchronous operation.
 */
package app.telemetry;

import androidx.annotation.NonNull;

public interface ResultListener {
    void onError(@NonNull Exception e);

    void onSuccess(@NonNull Object result);
}
