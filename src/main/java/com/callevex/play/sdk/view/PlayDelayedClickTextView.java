/*
 * Text view that blocks repeated taps. Each performClick makes the view unclickable and starts a
 * ValueAnimator that waits `time` ms (600 by default) and then makes it clickable again. The
 * animator is built once and reused, and on detach it is ended and released. Every constructor
 * runs initType and then sets the default time.
 */
package com.callevex.play.sdk.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 延时模糊 文字点击
 */
public class PlayDelayedClickTextView extends AppCompatTextView implements IPlayView {

    private ValueAnimator mValueAnimator;

    private long time;

    public PlayDelayedClickTextView(Context context) {
        super(context);
        initType(context, null);
        setTime(600);
    }

    public PlayDelayedClickTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initType(context, attrs);
        setTime(600);

    }

    public PlayDelayedClickTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initType(context, attrs);
        setTime(600);
    }


    private void initType(Context context, AttributeSet set) {


    }

    private void startUnlockTimer() {
        if (mValueAnimator == null) {
            // The animated range is empty and never read; the animator serves only as a timer
            // whose end callback re-enables clicks.
            mValueAnimator = ValueAnimator.ofInt(0, 0);
            mValueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    try {
                        setClickable(true);
                    } catch (Exception exception) {
                    }
                }
            });
        }
        // Duration is read on each start, so a new setTime value applies from the next click.
        mValueAnimator.setDuration(time);
        mValueAnimator.start();
    }

    @Override
    public void onDetachedFromWindow() {
        if (mValueAnimator != null) {
            // end() runs onAnimationEnd, so the view is clickable again before the animator is
            // released.
            mValueAnimator.end();
            mValueAnimator.cancel();
            mValueAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean performClick() {
        // Disabling before the listener runs drops any taps that arrive during the wait.
        setClickable(false);
        startUnlockTimer();
        return super.performClick();
    }

    public void setTime(long time) {
        this.time = time;
    }
}
