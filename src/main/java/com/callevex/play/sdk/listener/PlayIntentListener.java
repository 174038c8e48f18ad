/*
 * Callback that is handed a GoogleError value through its single method.
 */
package com.callevex.play.sdk.listener;

import com.callevex.play.sdk.entity.GoogleError;

public interface PlayIntentListener extends PlayListener {

    void onResult(GoogleError error);

}
