/*
 * Builds a JSON object of device information from a given Android Context.
 */
package com.callevex.play.sdk.utils.listener;

import android.content.Context;

import org.json.JSONObject;

public interface DeviceInfoProvider {

    JSONObject getDeviceInfo(Context context);
}
