/*
 * Draws one horizontal line through the vertical middle of the view, from lineStartX to lineEndX,
 * and redraws whenever either end is set. openAnimation builds an AnimatorSet on its first run and
 * reuses it after that. The set holds two repeating 600 ms animators: one moves the start from 46%
 * of the width toward 0 and the other moves the end from 54% toward the full width, so the line
 * grows outward from the centre. endAnimation, also called on detach, ends the set and sets both
 * ends back to 0. Height defaults to 5 dp, and the stroke width follows the height.
 */
package com.callevex.play.sdk.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.callevex.play.sdk.manager.UpdateDialogHelper;

/**
 * 网页加载进度条动画视图
 */
public class PlayWebProgress extends View implements IPlayView {
    /**
     * Both ends start at 0, so the line has zero length until an animator or setter moves them.
     */
    private float lineStartX = 0;
    private float lineEndX = 0;
    private Paint mPaint;

    public PlayWebProgress(Context context) {
        super(context);
        initData(context);
    }

    public PlayWebProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    public PlayWebProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context);
    }

    public PlayWebProgress(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initData(context);
    }

    /**
     * 初始化数据
     */
    private void initData(Context context) {
        // All four constructors share this setup, so the paint exists before any size change or
        // draw uses it.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        //半透明的红色
        mPaint.setColor(Color.parseColor("#99ff0000"));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The stroke is as thick as the view is tall, so the line drawn at the vertical centre
        // fills the view from top to bottom.
        mPaint.setStrokeWidth(h);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only an exact height from the parent, such as a fixed dp value or match_parent, is kept;
        // wrap_content and unspecified heights become exactly 5 dp.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(UpdateDialogHelper.dpToPx(getContext().getApplicationContext(), 5.0f), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setLineEndX(float lineEndX) {
        this.lineEndX = lineEndX;
        // postInvalidate can be called from any thread, and the animator listeners call it on
        // every frame.
        postInvalidate();
    }

    public void setLineStartX(float lineStartX) {
        this.lineStartX = lineStartX;
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(lineStartX, (this.getHeight() * 0.5f), lineEndX, (this.getHeight() * 0.5f), mPaint);
    }

    /**
     * Created lazily inside openAnimation's posted runnable and never reset to null, so later
     * opens reuse the same animators.
     */
    private AnimatorSet mAnimatorSet;

    /**
     * 恢复默认状态
     */
    private void restoration() {
        try {
            // Setting both ends to 0 gives a zero-length line, which hides the bar.
            setLineEndX(0);
            setLineStartX(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束动画
     */
    public void endAnimation() {
        try {
            // The work is posted to the view's queue, so it runs on the UI thread after any
            // openAnimation runnable that was queued earlier.
            post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mAnimatorSet != null) {
                            // end() can push a last update to the listeners, so restoration runs
                            // after it to leave both ends at 0.
                            mAnimatorSet.end();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    restoration();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // The animation is stopped before the view leaves the window, so the animators no longer
        // call into it.
        endAnimation();
        super.onDetachedFromWindow();
    }

    /**
     * 打开动画
     */
    public void openAnimation() {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mAnimatorSet == null) {
                        mAnimatorSet = new AnimatorSet();
                        // Width is read once, when the set is built. For a width of 1000 px the
                        // start runs from 460 to 0 while the end runs from 540 to 1000, and each
                        // cycle jumps back to the 80 px centre segment; a width of 0 gives
                        // animators from 0 to 0 and no visible line.
                        ValueAnimator startAnimator = ValueAnimator.ofFloat(getWidth() * 0.46f, 0);
                        startAnimator.setDuration(600);
                        startAnimator.setRepeatCount(ValueAnimator.INFINITE);
                        startAnimator.setRepeatMode(ValueAnimator.RESTART);
                        startAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                setLineStartX((float) animation.getAnimatedValue());

                            }
                        });

                        ValueAnimator endAnimator = ValueAnimator.ofFloat(getWidth() * 0.54f, getWidth());
                        endAnimator.setDuration(600);
                        endAnimator.setRepeatCount(ValueAnimator.INFINITE);
                        endAnimator.setRepeatMode(ValueAnimator.RESTART);
                        endAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                setLineEndX((float) animation.getAnimatedValue());

                            }
                        });

                        // Both animators share one start and the same duration, so the two ends
                        // move in step.
                        mAnimatorSet.playTogether(startAnimator, endAnimator);
                        mAnimatorSet.start();
                    } else {
                        // A reused set keeps the widths captured when it was built and is only
                        // restarted when it is not already running.
                        if (!mAnimatorSet.isRunning()) {
                            mAnimatorSet.start();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // If building or starting fails, both ends are reset so the bar does not stay
                    // partly drawn.
                    restoration();
                }
            }
        });

    }
}
