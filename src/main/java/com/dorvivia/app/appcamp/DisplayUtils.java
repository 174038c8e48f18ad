/*
 * Converts dp to pixels with the display metrics of App.instance and, on first use of the class,
 * loads a bold font that falls back to Typeface.DEFAULT if the lookup returns null.
 */
package com.dorvivia.app.appcamp;

import android.graphics.Typeface;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;

public abstract class DisplayUtils
{

    public static final Typeface defaultTypeface;

    static
    {
        ResourcesCompat.getFont(App.instance, R.font.nunito_bold);

        ResourcesCompat.getFont(App.instance, R.font.nunito_bold);

        Typeface boldFont = ResourcesCompat.getFont(App.instance, R.font.nunito_bold);
        if (boldFont == null)
        { // 如果未找到该字体，使用默认字体
            boldFont = Typeface.DEFAULT;
        }
        defaultTypeface = boldFont;
    }

    public static final float dpToPxFloat(float dp)
    {

        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, App.instance.getResources().getDisplayMetrics());
    }

    public final static int dpToPx(float dp)
    {

        // Adds 0.5 so that the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 px,
        // which becomes 5.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, App.instance.getResources().getDisplayMetrics()) + 0.5f);
    }
}
