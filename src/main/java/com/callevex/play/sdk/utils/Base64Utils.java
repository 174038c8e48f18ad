/*
 * Converts byte arrays to single-line Base64 strings and back with the platform codec, so decoding
 * the output of encode gives the original bytes again.
 */
package com.callevex.play.sdk.utils;

import android.util.Base64;

/**
 * Standard Base64 on one line (no line breaks).
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        // NO_WRAP keeps out the newline that DEFAULT inserts every 76 output characters.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Throws IllegalArgumentException when the text is not Base64.
     */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
