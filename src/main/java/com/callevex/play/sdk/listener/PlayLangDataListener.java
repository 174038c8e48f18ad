/*
 * Callback that is handed an org.json JSONObject on success.
 */
package com.callevex.play.sdk.listener;

import org.json.JSONObject;

public interface PlayLangDataListener extends PlayListener {

    void onSuccess(JSONObject jsonObject);

}
