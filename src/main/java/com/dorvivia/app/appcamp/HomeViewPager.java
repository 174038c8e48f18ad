/*
 * A ViewPager that ignores all touch input, because both touch hooks return false, so the user
 * cannot swipe and pages change only through calls made in code.
 */
package com.dorvivia.app.appcamp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Keep;
import androidx.viewpager.widget.ViewPager;

@Keep
public final class HomeViewPager extends ViewPager {
    public HomeViewPager(final Context context) {

        super(context, null);
    }

    public HomeViewPager(final Context context, final AttributeSet attributeSet) {

        super(context, attributeSet);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {

        // Returning false here never takes touches away from child views.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {

        return false;
    }
}
