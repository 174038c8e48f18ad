/*
 * Hashes a byte array with the platform's MessageDigest and formats the result as text.
 */
package com.callevex.play.sdk.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 digests as lowercase hex.
 */
public class Sha256Utils {

    /**
     * The 64-character hex digest, or "" when the data is null.
     */
    public static String sha256(byte[] data) {
        if (data == null) {
            return "";
        }
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 is an algorithm every Java platform must provide, so this branch is not
            // expected to run.
            return "";
        }
        // Each byte becomes two hex digits, so the 32 digest bytes give 64 characters.
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // b & 0xff turns the signed byte into the range 0-255, so the byte -1 prints as "ff"
            // rather than a sign-extended value.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
