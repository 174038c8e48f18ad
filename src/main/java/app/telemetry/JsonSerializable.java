/*
 * Any telemetry object that can render itself as a JSONObject implements this interface.
 */
package app.telemetry;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonSerializable {
    @NonNull
    JSONObject toJson() throws JSONException;
}
