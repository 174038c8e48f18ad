/*
 * Formats epoch milliseconds as yyyy-MM-dd HH:mm:ss in the default time zone, with English locale
 * rules.
 */
package com.callevex.play.sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimestampFormatter {

    public static final String formatTimestamp(long mills) {
        // A new formatter is made on each call, so no formatter instance is shared between
        // callers.
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss",
                Locale.ENGLISH
        );
        return sdf.format(mills);
    }
}
