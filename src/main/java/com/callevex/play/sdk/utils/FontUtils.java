/*
 * Loads the SDK's bold font resource through the SDK's context on the first call and caches it in
 * a static field for every later caller.
 */
package com.callevex.play.sdk.utils;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.R;

/**
 * The SDK's font, Nunito Bold, or the default bold face when it can't be loaded.
 */
public class FontUtils {

    /**
     * Never reset, so after a failed load every later call keeps returning DEFAULT_BOLD for the
     * rest of the process.
     */
    private static Typeface typeface;

    public static Typeface getTypeface() {
        if (typeface == null) {
            Context context = PlaySDk.getInstance().loadContext();
            try {
                typeface = ResourcesCompat.getFont(context, R.font.nunito_bold);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // getFont can return null as well as throw, so both cases fall back to the default
            // bold face here.
            if (typeface == null) {
                typeface = Typeface.DEFAULT_BOLD;
            }
        }
        return typeface;
    }
}
