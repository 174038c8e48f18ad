/*
 * Declares decryption as a method that throws the checked GeneralSecurityException, so every
 * caller must catch it. With the body shown, every call ends in that exception and returns
 * nothing.
 */
package com.callevex.play.sdk.utils;

import java.security.GeneralSecurityException;

/**
 * Middle step of SdkManager.translate (JS bridge loadHello). The cipher and key that the backend
 * and the pages use for these messages are not in the code, so no message can be decrypted here:
 * decrypt always fails, and translate then answers "".
 */
public class CryptoUtils {

    public static byte[] decrypt(byte[] data) throws GeneralSecurityException {
        throw new GeneralSecurityException("the message cipher and key are not known to this build");
    }
}
