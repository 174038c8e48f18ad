/*
 * Defines category-tagged logging at warn, error, info and debug levels, with optional throwables.
 * It also covers capturing a plain message, flushing, access to the underlying hub, and deriving a
 * logger with extra scope data. LoggerImpl implements it by delegating to a LogHub.
 */
package app.telemetry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface Logger {

    void warnThrowable(@NonNull String category, @NonNull Throwable throwable);

    void warn(@NonNull String category, @NonNull String format);

    void warnWithCause(@NonNull String category, @NonNull String format, @Nullable Throwable throwable);


    void error(@NonNull String category, @NonNull String format);


    void errorWithCause(@NonNull String category, @NonNull String format, @Nullable Throwable throwable);


    void info(@NonNull String category, @NonNull String format);

    void debug(@NonNull String category, @NonNull String format);

    void debugException(@NonNull String category, @NonNull String message, @Nullable Exception throwable);


    void captureMessage(@NonNull String message);

    void flush();

    LogHub getHub();

    /**
     * Returns a new logger that carries this logger's scope combined with the given one. The
     * existing logger is left as it is.
     */
    @NonNull
    LoggerImpl withScope(LogScope logScope);
}
