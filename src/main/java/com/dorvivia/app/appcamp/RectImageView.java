/*
 * An image view whose height is measured with the width's spec. Its other overrides only delegate
 * to the superclass, and @Keep stops code shrinking from removing or renaming the class.
 */
package com.dorvivia.app.appcamp;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatImageView;

@Keep
public final class RectImageView extends AppCompatImageView
{

    public RectImageView(final Context context)
    {

        super(context);
    }

    public RectImageView(final Context context, final AttributeSet attributeSet)
    {

        super(context, attributeSet);
    }

    public RectImageView(final Context context, final AttributeSet attributeSet, final int defStyleAttr)
    {

        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public void onDetachedFromWindow()
    {

        super.onDetachedFromWindow();
    }

    @Override
    public void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom)
    {

        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {

        // 高度使用宽度的测量规格，使视图保持正方形
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    public void onSizeChanged(final int width, final int height, final int oldWidth, final int oldHeight)
    {

        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }
}
