/*
 * A text view that adds no behaviour: its constructors and onDetachedFromWindow only call
 * AppCompatTextView. @Keep stops code shrinking from removing or renaming it.
 */
package com.dorvivia.app.appcamp;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatTextView;

@Keep
public final class TvSpeedITextView extends AppCompatTextView
{

    public TvSpeedITextView(final Context context)
    {

        super(context);
    }

    public TvSpeedITextView(final Context context, final AttributeSet attributeSet)
    {

        super(context, attributeSet);
    }

    public TvSpeedITextView(final Context context, final AttributeSet attributeSet, final int defStyleAttr)
    {

        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public void onDetachedFromWindow()
    {

        super.onDetachedFromWindow();
    }
}
