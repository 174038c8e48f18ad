/*
 * Image view that blocks repeated taps. Each performClick makes the view unclickable and starts a
 * ValueAnimator whose only job is to time `time` ms (600 by default) before making it clickable
 * again. The animator is created once, reused for later clicks, and torn down on detach.
 */
package com.callevex.play.sdk.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 延时模糊 点击img
 */
public class PlayDelayedClickImageView extends AppCompatImageView implements IPlayView {

    private ValueAnimator mValueAnimator;

    private long time;

    public PlayDelayedClickImageView(Context context) {
        super(context);
        setTime(600);
    }

    public PlayDelayedClickImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTime(600);
    }

    public PlayDelayedClickImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTime(600);
    }

    private void startUnlockTimer() {
        if (mValueAnimator == null) {
            // The animated value is never read; only the end callback, which restores
            // clickability, matters.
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
        // Duration is read on each start, so a setTime call takes effect at the next click.
        mValueAnimator.setDuration(time);
        mValueAnimator.start();
    }

    @Override
    public void onDetachedFromWindow() {
        if (mValueAnimator != null) {
            // end() runs the end listener, which makes the view clickable again before the
            // animator is dropped.
            mValueAnimator.end();
            mValueAnimator.cancel();
            mValueAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean performClick() {
        // Clicks are disabled before the listener runs, so taps within the next `time` ms are
        // dropped.
        setClickable(false);
        startUnlockTimer();
        return super.performClick();
    }

    public void setTime(long time) {
        this.time = time;
    }
}
