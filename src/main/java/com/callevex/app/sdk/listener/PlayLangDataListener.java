/*
 * Callback that delivers one JSONObject to its implementer through onSuccess.
 */
package com.callevex.app.sdk.listener;

import org.json.JSONObject;

public interface PlayLangDataListener
{
    void onSuccess(JSONObject jsonObject);
}
