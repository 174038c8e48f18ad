/*
 * Base64-encodes a byte array and returns ASCII bytes rather than a String; NO_WRAP keeps line
 * breaks out of the result.
 */
package com.callevex.play.sdk.utils;

import android.util.Base64;

/**
 * Wraps binary data (the gzipped parameters of PlaySDk.loadBasicParameterPass) as Base64 text
 * bytes, so that it can travel in a text field.
 */
public class ByteWrapper {

    public static byte[] wrap(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
