/*
 * Builds the top-level report for one logged event or crash. The constructor gathers a random id,
 * a timestamp in seconds, the level and fixed logger, release, server and environment values. It
 * also builds SDK info and device-derived user and context sections, plus optional breadcrumbs, an
 * exception chain built from a throwable, and a message. toJson then serialises only the parts
 * that are present and non-empty, delegating each nested part to its own toJson.
 */
package app.telemetry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import helpers.JsonUtils;

import io.adjoe.core.net.LogLevel;
import io.adjoe.sdk.DeviceSnapshot;
import io.adjoe.sdk.SdkCore;

import java.util.Collection;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventPayload implements JsonSerializable {

    public final UUID eventId;
    public final long timestamp;
    public final String logger;
    public final String release;
    public final LogLevel level;
    @NonNull
    public final HashMap tags;
    public final String serverName;
    public final String environment;
    public final SdkInfo sdk;
    /**
     * exception and breadcrumbs are assigned only when the matching constructor argument is
     * non-null, so they may stay null and are then omitted from the JSON.
     */
    public ExceptionStack exception;
    public Breadcrumbs breadcrumbs;
    public final Breadcrumbs message;
    public final UserContext user;
    public final UserContext contexts;


    public EventPayload(@NonNull final DeviceSnapshot device, @Nullable final LogLevel level, @Nullable final ConcurrentLinkedQueue items, @Nullable final Breadcrumbs message, @Nullable final Throwable throwable) {
        sdk = new SdkInfo();
        eventId = UUID.randomUUID();
        // Whole seconds since the epoch. Milliseconds are divided and truncated, so 1,700 ms
        // becomes 1.
        timestamp = System.currentTimeMillis() / 1000;
        this.level = level;
        this.logger = SdkCore.class.getCanonicalName();
        this.release = "2.1.0";
        this.tags = new HashMap();
        this.serverName = "https://prod.sdk-backend.example";
        environment = "production";
        //Breadcrumbs
        if (items != null) {
            breadcrumbs = new Breadcrumbs(items);
        }
        // Both sections are built from the same snapshot with a different kind argument and are
        // written under "user" and "contexts".
        this.user = new UserContext(device, 1);
        this.contexts = new UserContext(device, 0);
        if (throwable != null) {
            // Kind 0 records the throwable together with its cause chain, producing "values"
            // rather than a single frame list.
            this.exception = new ExceptionStack(throwable, 0);
        }
        this.message = message;
    }

    @NonNull
    @Override
    public final JSONObject toJson() throws JSONException {
        final JSONObject object = new JSONObject()
                .put("event_id", eventId.toString().replace("-", ""))
                .put("timestamp", timestamp)
                .put("platform", "java");
        if (level != null) {
            object.put("level", level.toString());
        }
        if (!JsonUtils.isNullOrEmpty(logger)) {
            object.put("logger", logger);
        }
        if (!JsonUtils.isNullOrEmpty(null)) {
            object.put("transaction", null);
        }
        if (!JsonUtils.isNullOrEmpty(serverName)) {
            object.put("server_name", serverName);
        }
        if (!JsonUtils.isNullOrEmpty(release)) {
            object.put("release", release);
        }
        if (!JsonUtils.isNullOrEmpty(null)) {
            object.put("dist", null);
        }
        if (!tags.isEmpty()) {
            object.put("tags", JsonUtils.toJsonObject(tags));
        }
        if (!JsonUtils.isNullOrEmpty(environment)) {
            object.put("environment", environment);
        }
        if (sdk != null) {
            object.put("sdk", sdk.toJson());
        }
        if (exception != null) {
            object.put("exception", exception.toJson());
        }
        // An empty breadcrumb queue produces no "breadcrumbs" key at all rather than an empty
        // list.
        if ((breadcrumbs != null) && (!((Collection) breadcrumbs.items).isEmpty())) {
            object.put("breadcrumbs", breadcrumbs.toJson());
        }
        if (message != null) {
            object.put("message", message.toJson());
        }
        if (user != null) {
            object.put("user", user.toJson());
        }
        if (contexts != null) {
            object.put("contexts", contexts.toJson());
        }
        return object;
    }
}
