/*
 * Holds a status code and a message, and passes the status to GoogleAdId helpers to check whether
 * it can be resolved and to build a dialog for it.
 */
package com.callevex.play.sdk.entity;

import android.app.Activity;
import android.app.Dialog;

import com.callevex.play.sdk.utils.GoogleAdId;

public class GoogleError {
    public int stats;
    public String msg;

    public boolean canGuideUsers() {
        return GoogleAdId.isResolvableError(stats);
    }

    public Dialog createGoogleDialog(Activity activity, int errorCode) {
        return GoogleAdId.getErrorDialog(activity, stats, errorCode);
    }

}
