/*
 * A text view that prepares a round-capped stroke paint 2dp wide, while its drawing comes entirely
 * from AppCompatTextView.
 */
package com.callevex.app.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.callevex.app.sdk.utils.DensityUtils;

public class RefreshTextView extends AppCompatTextView {
    private Paint mPaint;
    /**
     * The stroke width in pixels, converted from dp once at construction.
     */
    private float mStrokeWidth;

    public RefreshTextView(@NonNull Context context) {
        super(context);
        initData(context);
    }

    /**
     * Every constructor calls this after super, so the paint exists whichever inflation path
     * created the view.
     */
    private void initData(Context context) {
        mStrokeWidth = DensityUtils.dp2px(context, 2);
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public RefreshTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    public RefreshTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context);
    }

    /**
     * The override adds nothing beyond the superclass drawing.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
