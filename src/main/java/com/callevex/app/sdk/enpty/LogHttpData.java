/*
 * JSON object used as a log payload whose putOpt never throws, so puts can be chained.
 */
package com.callevex.app.sdk.enpty;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class LogHttpData extends JSONObject {

    public LogHttpData() {
        super();

    }

    public LogHttpData(@NonNull String json) throws JSONException {
        super(json);

    }

    @Override
    public JSONObject putOpt(String name, Object value) {

        // On a JSONException the pair is skipped, the stack trace is printed, and this same object
        // is returned, so callers need no try block.
        try {
            return super.putOpt(name,value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return this;
    }
}
