/*
 * Implements Logger by turning each call into an event for a shared LogHub, with the logger's own
 * LogScope data attached. Warn, info and debug calls first ask the hub whether that level is
 * enabled. They then normalise the category, build a LogEvent or LeveledLogEvent with the message
 * and scope data, and send it. Error calls and record skip that path and pass everything to
 * hub.record. captureMessage uses the hub's name as the category and depends on the hub having a
 * key rather than on a level check.
 */
package app.telemetry;

import helpers.JsonUtils;

import io.adjoe.core.net.LogLevel;

import java.util.HashMap;
import java.util.Locale;

import util.ServiceUtils;

public final class LoggerImpl implements Logger {

    public final LogHub hub;


    public final LogScope scope;

    public LoggerImpl(Logger logger, LogScope scope) {
        // The logger passed in must actually be a LogHub. Any other implementation fails here with
        // a ClassCastException.
        this.hub = (LogHub) logger;
        this.scope = new LogScope(scope);
    }

    @Override
    public final void warn(String category, String format) {
        final HashMap scopeData = this.scope.getData();

        if (this.hub.isEnabled(LogLevel.WARN)) {
            // Category normalisation trims the text, lowercases it in the root locale and replaces
            // each whitespace character with a dot. "  Network Error " becomes "network.error",
            // and "a  b" becomes "a..b" because each space is replaced separately.
            final String cat = category.trim().toLowerCase(Locale.ROOT).replaceAll("\\s", ".");
            LogEvent event = new LogEvent(cat, LogLevel.WARN);
            event.message = format;
            event.addData(scopeData);
            this.hub.send(event);
        }
    }


    @Override
    public final void error(String category, String format) {
        final HashMap scopeData = this.scope.getData();

        // The error level is not checked here. Filtering, if any, is left to hub.record, which
        // also receives the raw, unnormalised category.
        this.hub.record(category, format, null, LogLevel.ERROR, scopeData);
    }


    @Override
    public final void info(String category, String format) {
        final HashMap scopeData = this.scope.getData();

        if (this.hub.isEnabled(LogLevel.INFO)) {
            final String cat = category.trim().toLowerCase(Locale.ROOT).replaceAll("\\s", ".");
            // Code 2 produces type "info" with level INFO.
            LeveledLogEvent event = new LeveledLogEvent(cat, 2);
            event.message = format;
            event.addData(scopeData);
            this.hub.send(event);
        }
    }

    @Override
    public final void warnThrowable(String category, Throwable throwable) {
        final HashMap scopeData = this.scope.getData();

        if (this.hub.isEnabled(LogLevel.WARN)) {
            final String cat = category.trim().toLowerCase(Locale.ROOT).replaceAll("\\s", ".");
            LogEvent event = new LogEvent(cat, LogLevel.WARN);
            // Uses the throwable's toString, usually its class name and message, as the whole
            // message.
            event.message = throwable.toString();
            event.addData(scopeData);
            this.hub.send(event);
        }
    }

    @Override
    public final void warnWithCause(String category, String format, Throwable throwable) {
        final HashMap scopeData = this.scope.getData();

        if (this.hub.isEnabled(LogLevel.WARN)) {
            final String cat = category.trim().toLowerCase(Locale.ROOT).replaceAll("\\s", ".");
            LogEvent event = new LogEvent(cat, LogLevel.WARN);
            // The message is the format text, then " - ", then the throwable's string form. A null
            // throwable is appended as the text "null".
            event.message = ServiceUtils.concatToBuilder(
                    format, " - ").append(throwable).toString();
            event.addData(scopeData);
            this.hub.send(event);
        }
    }


    @Override
    public final void debug(String category, String format) {
        final HashMap scopeData = this.scope.getData();

        if (this.hub.isEnabled(LogLevel.DEBUG)) {
            // Messages starting with "JSONObject" are never sent at debug level. A null message
            // passes this check and is sent.
            if (format == null || !format.startsWith("JSONObject")) {
                final String cat = category.trim().toLowerCase(Locale.ROOT).replaceAll("\\s", ".");
                // Code 0 gives a "debug" type event at level INFO.
                LeveledLogEvent event = new LeveledLogEvent(cat, 0);
                event.message = format;
                event.addData(scopeData);
                this.hub.send(event);
            }
        }
    }

    @Override
    public final void debugException(String category, String message, final Exception throwable) {
        final HashMap scopeData = this.scope.getData();
        if (this.hub.isEnabled(LogLevel.DEBUG)) {
            if (message == null || !message.startsWith("JSONObject")) {
                final String cat = category.trim().toLowerCase(Locale.ROOT).replaceAll("\\s", ".");
                LeveledLogEvent event = new LeveledLogEvent(cat, 0);
                event.message = ServiceUtils.concatToBuilder(
                        message, " - ").append(throwable).toString();
                event.addData(scopeData);
                this.hub.send(event);
            }
        }
    }

    public final void record(String category, String format, Throwable throwable, LogLevel level) {
        this.hub.record(category, format, throwable, level, this.scope.getData());
    }


    @Override
    public final void captureMessage(String message) {

        final HashMap scopeData = this.scope.getData();
        String key = this.hub.key;
        final boolean noKey = JsonUtils.isNullOrEmpty(key);
        // Nothing is sent when the hub's key is null or empty. No level check applies to captured
        // messages.
        if (!noKey) {
            final String cat = this.hub.name.trim().toLowerCase(Locale.ROOT).replaceAll("\\s", ".");
            LeveledLogEvent event = new LeveledLogEvent(cat, 2);
            event.message = message;
            event.addData(scopeData);
            this.hub.send(event);
        }
    }

    @Override
    public final void errorWithCause(String category, String format, Throwable throwable) {
        final HashMap scopeData = this.scope.getData();
        this.hub.record(category, format, throwable, LogLevel.ERROR, scopeData);
    }


    @Override
    public final void flush() {

        final HashMap scopeData = this.scope.getData();
        // Passes the current scope data so that it can be attached to whatever the hub flushes.
        this.hub.flush(scopeData);
    }

    @Override
    public final LogHub getHub() {
        return hub;
    }


    @Override
    public final LoggerImpl withScope(final LogScope childScope) {
        //defensive copy + merge scope
        LogScope merged = new LogScope(2);
        // The parent scope is merged first and the child scope second, into a fresh scope. Neither
        // input is modified.
        merged.merge(this.scope);
        merged.merge(childScope);
        return new LoggerImpl(hub, merged);
    }
}
