/*
 * Reads everything behind a content uri through the ContentResolver and returns it Base64-encoded,
 * falling back to an empty string on any failure.
 */
package com.callevex.play.sdk.utils;

import android.content.Context;
import android.net.Uri;

import com.callevex.play.sdk.http.IoUtils;

import java.io.InputStream;

/**
 * Reads content a picker returned.
 */
public class UriUtils {

    /**
     * The bytes behind the uri as one line of Base64 (it goes into a script string), or "" when
     * the uri cannot be read.
     */
    public static String toBase64(Context context, Uri uri) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return "";
            }
            return Base64Utils.encode(IoUtils.readAll(in));
        } catch (Exception e) {
            PlayLog.logError("uri read failed: " + uri, e);
            return "";
        } finally {
            // Runs on every return path, including the null-stream and error cases, so in may
            // still be null here.
            IoUtils.close(in);
        }
    }
}
