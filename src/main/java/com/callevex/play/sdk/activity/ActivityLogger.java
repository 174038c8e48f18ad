/*
 * Logs an activity event by joining the two strings with no separator.
 */
package com.callevex.play.sdk.activity;

import com.callevex.play.sdk.utils.PlayLog;

public final class ActivityLogger {
    public static void log(String onSomething, String activityName) {
        PlayLog.logInfo(onSomething + activityName);
    }
}
