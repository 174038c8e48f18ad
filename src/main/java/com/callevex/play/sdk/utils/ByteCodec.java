/*
 * Decodes Base64 that arrives as a byte array rather than a String, using the platform codec with
 * its default flags.
 */
package com.callevex.play.sdk.utils;

import android.util.Base64;

/**
 * First step of SdkManager.translate: the page hands over its message as text, and this turns the
 * text (Base64) back into the raw bytes.
 */
public class ByteCodec {

    /**
     * Throws IllegalArgumentException when the input is not Base64.
     */
    public static byte[] decode(byte[] input) {
        return Base64.decode(input, Base64.DEFAULT);
    }
}
