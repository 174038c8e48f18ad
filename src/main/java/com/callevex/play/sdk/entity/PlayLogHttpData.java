/*
 * JSONObject for log payloads. Its putOpt swallows JSONException, so callers can chain puts
 * without a try block.
 */
package com.callevex.play.sdk.entity;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayLogHttpData extends JSONObject {


    public PlayLogHttpData() {
        super();
    }

    public PlayLogHttpData(@NonNull String json) throws JSONException {
        super(json);
    }

    /**
     * On failure, for example a NaN or infinite number, the stack trace is printed and this object
     * is returned without the entry.
     */
    @Override
    public JSONObject putOpt(String name, Object value) {
        try {
            return super.putOpt(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
            return this;
        }
    }
}
