/*
 * A FrameLayout that watches touches passing to its children. When a release shows a leftward
 * horizontal swipe, it takes over the gesture and reports it through Callback.onJump. It acts only
 * when its first child is a ViewPager and the callback allows interception.
 */
package com.callevex.app.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

public class PlayStartFrameLayout extends FrameLayout {
    private float downX = 0f, downY = 0f;
    private ViewPager mViewPager;

    public PlayStartFrameLayout(Context context) {
        super(context);
        initView(context);
    }

    /**
     * The lookup is posted so it runs after children inflated from XML are attached. Until then
     * mViewPager is null and no swipe is intercepted.
     */
    private void initView(Context context) {
        post(new Runnable() {
            @Override
            public void run() {
                if (getChildCount() > 0) {
                    if (getChildAt(0) instanceof ViewPager) {
                        mViewPager = (ViewPager) getChildAt(0);
                    }
                }
            }
        });
    }

    public PlayStartFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlayStartFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public PlayStartFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private Callback mCallback;

    public Callback getCallback() {
        return mCallback;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A down event stores the start point; an up event compares the release point against it.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float offsetX = ev.getX() - downX;
                float offsetY = ev.getY() - downY;
                if (mViewPager != null && mCallback != null && mCallback.isItPossibleToIntercept()) {
                    // Horizontal movement must dominate and exceed 20 pixels to the left. A down
                    // at (300, 100) and an up at (250, 110) give offsetX -50 and offsetY 10, so
                    // onJump fires and the up event is consumed.
                    if (Math.abs(offsetX) > Math.abs(offsetY)) {
                        if (offsetX < -20) {
                            mCallback.onJump(this);
                            return true;
                        }

                    }
                }

                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setCallback(Callback mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * isItPossibleToIntercept is asked on each release, so the host can switch the gesture on and
     * off at any time.
     */
    public interface Callback {
        boolean isItPossibleToIntercept();

        void onJump(View v);
    }
}
