/*
 * Linear layout that draws a filled, pill-shaped background behind its children in colorBack
 * (white by default). onSizeChanged sizes mRectF to the view, and dispatchDraw paints the rounded
 * rectangle before drawing the children, so the fill sits beneath them.
 */
package com.callevex.play.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 登录按钮 背景框
 */
public class PlayLoginBtnBackLayout extends LinearLayout implements IPlayView {


    private int colorBack = Color.WHITE;
    private RectF mRectF = new RectF();
    private Paint mPaint = new Paint();


    public PlayLoginBtnBackLayout(Context context) {
        super(context);
        init();
    }

    public PlayLoginBtnBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayLoginBtnBackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PlayLoginBtnBackLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private void init() {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setColor(colorBack);
    }

    /**
     * dispatchDraw is used because a LinearLayout with no background skips onDraw by default.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        // The corner radius is half the height, so the ends are semicircles: a 300x80 view gets a
        // radius of 40.
        canvas.drawRoundRect(mRectF, getHeight() * 0.5f, getHeight() * 0.5f, mPaint);
        super.dispatchDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRectF.set(0, 0, w, h);
    }

    /**
     * Updates the paint and invalidates, so the new colour shows on the next draw.
     */
    public void setColorBack(int colorBack) {
        this.colorBack = colorBack;
        mPaint.setColor(colorBack);
        invalidate();
    }
}
