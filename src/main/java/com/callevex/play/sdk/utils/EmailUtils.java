/*
 * Checks an address against the platform EMAIL_ADDRESS pattern after trimming it, so surrounding
 * spaces pass while null or empty input fails.
 */
package com.callevex.play.sdk.utils;

import android.text.TextUtils;
import android.util.Patterns;

public class EmailUtils {

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }
}
