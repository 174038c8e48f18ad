/*
 * A single log record that holds a category, a level, a creation timestamp, an optional message
 * and key/value data. LoggerImpl fills in the message and data and then hands the event to the
 * hub. Subclasses change only the type string through getType. toJson is final, so every subclass
 * serialises with the same layout.
 */
package app.telemetry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import helpers.JsonUtils;

import java.util.HashMap;

import io.adjoe.core.net.LogLevel;

import org.json.JSONException;
import org.json.JSONObject;

public class LogEvent implements JsonSerializable {

    public final String category;
    public final LogLevel level;

    /**
     * Set when the object is created, in whole seconds, not when it is serialised or sent.
     */
    public final long timestamp = System.currentTimeMillis() / 1000;

    public String message;

    public final HashMap data = new HashMap();

    public LogEvent(final String category, final LogLevel level) {
        this.category = category;
        this.level = level;
    }

    public String getType() {
        return "default";
    }

    /**
     * Copies the given entries into this event's own map. Repeated keys take the later value, and
     * null is ignored.
     */
    public final void addData(@Nullable final HashMap data) {
        if (data != null) {
            this.data.putAll(data);
        }
    }


    @NonNull
    @Override
    public final JSONObject toJson() throws JSONException {
        final JSONObject json = new JSONObject()
                .put("type", getType())
                .put("getCategory", category)
                .put("timestamp", timestamp)
                .put("data", JSONObject.NULL);

        if (!JsonUtils.isNullOrEmpty(message)) {
            json.put("message", message);
        }
        if (!data.isEmpty()) {
            json.put("data", JsonUtils.toJsonObject(data));
        }
        if (level != null) {
            json.put("level", level.toString());
        }
        return json;
    }
}
