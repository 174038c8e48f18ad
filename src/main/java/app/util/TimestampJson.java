/*
 * JSON objects with a single preset key: a creation timestamp or an installed flag.
 */
package app.util;

import org.json.JSONException;
import org.json.JSONObject;

public final class TimestampJson extends JSONObject {

    public TimestampJson() throws JSONException {
        super();
        // Milliseconds since the Unix epoch, read when the object is built.
        long currentTime = System.currentTimeMillis();
        put("lastReferencedTime", currentTime);
    }

    public TimestampJson(boolean isInstalled) throws JSONException {
        super();
        put("isInstalled", isInstalled);
    }
}
