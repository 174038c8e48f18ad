/*
 * Decodes bytes as UTF-8 into a String; malformed sequences become replacement characters, not
 * errors.
 */
package com.callevex.play.sdk.utils;

import java.nio.charset.StandardCharsets;

/**
 * Last step of SdkManager.translate: decrypted bytes to text.
 */
public class TextCodec {

    public static String toText(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
