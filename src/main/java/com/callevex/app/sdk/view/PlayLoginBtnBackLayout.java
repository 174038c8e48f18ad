/*
 * A LinearLayout that paints a filled, anti-aliased pill shape behind its children, white unless
 * setColorBack changes it.
 */
package com.callevex.app.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PlayLoginBtnBackLayout extends LinearLayout {
    private int colorBack=0XFFFFFFFF;
    /**
     * Matches the view bounds once onSizeChanged runs; before that it is empty and nothing is
     * drawn.
     */
    private RectF mRectF=new RectF();
    private Paint mPaint=new Paint();
    public PlayLoginBtnBackLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setColor(colorBack);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
       canvas.drawRoundRect(mRectF,0.5f*getHeight(),0.5f*getHeight(),mPaint);
        super.dispatchDraw(canvas);
    }

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRectF.set(0,0,w,h);
    }

    /**
     * The paint is updated too because drawing reads only mPaint; invalidate schedules the redraw.
     */
    public void setColorBack(int colorBack) {
        this.colorBack = colorBack;
        mPaint.setColor(colorBack);
        invalidate();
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


}
