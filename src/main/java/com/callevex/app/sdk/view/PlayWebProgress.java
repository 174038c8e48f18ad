/*
 * An indeterminate progress bar: a translucent red line, as thick as the view, grows outward from
 * the middle toward both edges and restarts every 600 ms. openAnimation builds or restarts an
 * AnimatorSet of two repeating ValueAnimators that move the line's start and end, and each update
 * triggers a redraw. endAnimation stops the set and collapses the line to nothing. Both methods
 * post their work to the view's message queue rather than acting immediately.
 */
package com.callevex.app.sdk.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.callevex.app.sdk.utils.DensityUtils;

public class PlayWebProgress extends View {
    /**
     * Line endpoints in pixels. When both are 0 the line has zero length, which draws nothing with
     * the paint's default butt cap.
     */
    private float lineStartX = 0, lineEndX = 0;
    private Paint mPaint;
    private AnimatorSet mAnimatorSet;

    public PlayWebProgress(Context context) {
        super(context);
        initData(context);
    }

    private void initData(Context mContext) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#99ff0000"));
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
     * Resets both ends to 0 so the bar shows nothing. It runs after the set is ended and when
     * building the set fails.
     */
    private void restoration() {
        try {
            setLineEndX(0);
            setLineStartX(0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        endAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unless the parent fixes the height, the bar is forced to exactly 5dp; the width is left
        // to the parent.
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int height = 0;
        if (mode != MeasureSpec.EXACTLY) {
            height = DensityUtils.dp2px(getContext().getApplicationContext(), 5f);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The stroke width equals the height and the line sits on the vertical centre, so it fills
        // the view from top to bottom.
        mPaint.setStrokeWidth(h);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(lineStartX, 0.5f * getHeight(), lineEndX, 0.5f * getHeight(), mPaint);
    }

    public void openAnimation() {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The set is built once and reused; later calls only restart it if it has
                    // stopped, so its ranges keep the width read at the first build. For a width
                    // of 1000, the start moves from 460 to 0 and the end from 540 to 1000, so the
                    // line grows from an 80 px middle piece to the full width.
                    if (mAnimatorSet == null) {
                        mAnimatorSet = new AnimatorSet();
                        ValueAnimator startEdgeAnimator = ValueAnimator.ofFloat(getWidth() * 0.46f, 0f);
                        startEdgeAnimator.setDuration(600);
                        startEdgeAnimator.setRepeatCount(ValueAnimator.INFINITE);
                        startEdgeAnimator.setRepeatMode(ValueAnimator.RESTART);
                        startEdgeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                setLineStartX((Float) animation.getAnimatedValue());
                            }
                        });
                        ValueAnimator endEdgeAnimator = ValueAnimator.ofFloat(getWidth() * 0.54f, getWidth());
                        endEdgeAnimator.setDuration(600);
                        endEdgeAnimator.setRepeatCount(ValueAnimator.INFINITE);
                        endEdgeAnimator.setRepeatMode(ValueAnimator.RESTART);
                        endEdgeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                setLineEndX((Float) animation.getAnimatedValue());
                            }
                        });
                        mAnimatorSet.playTogether(startEdgeAnimator, endEdgeAnimator);
                        mAnimatorSet.start();
                    } else {
                        if (!mAnimatorSet.isRunning()) {
                            mAnimatorSet.start();
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    restoration();
                }
            }
        });


    }

    /**
     * end() stops the animators, and restoration then clears the line, so the bar stays blank
     * until openAnimation runs again.
     */
    public void endAnimation() {
        try {

            post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mAnimatorSet != null) {
                            mAnimatorSet.end();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    restoration();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * postInvalidate lets animator callbacks, or calls from any thread, request a redraw.
     */
    public void setLineStartX(float lineStartX) {
        this.lineStartX = lineStartX;
        postInvalidate();
    }

    public void setLineEndX(float lineEndX) {
        this.lineEndX = lineEndX;
        postInvalidate();
    }
}
