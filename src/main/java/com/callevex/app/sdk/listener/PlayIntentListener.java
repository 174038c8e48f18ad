/*
 * Single-method callback that receives a GoogleError object as its result.
 */
package com.callevex.app.sdk.listener;

import com.callevex.app.sdk.enpty.GoogleError;

public interface PlayIntentListener
{
    void onResult(GoogleError error);
}
