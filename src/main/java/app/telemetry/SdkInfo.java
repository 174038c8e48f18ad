/*
 * Describes the reporting library with a fixed name and version, which EventPayload writes under
 * its "sdk" key.
 */
package app.telemetry;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkInfo implements JsonSerializable {

    public SdkInfo() {
    }

    @NonNull
    @Override
    public final JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("name", "adjoe.java.android")
                .put("version", "1.0.0");
    }
}
