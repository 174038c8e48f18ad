/*
 * Text view that prepares a round-capped stroke Paint 2 dp wide when constructed; every
 * constructor runs initData. onDraw draws only what the superclass draws.
 */
package com.callevex.play.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.callevex.play.sdk.manager.UpdateDialogHelper;

public class PlayRefreshTextView extends AppCompatTextView implements IPlayView {
    private float mStrokeWidth;

    private Paint mPaint;

    public PlayRefreshTextView(@NonNull Context context) {
        super(context);
        initData(context);
    }


    private void initData(Context context) {
        // The stroke width is converted from dp to pixels through UpdateDialogHelper.dpToPx, so it
        // scales with screen density.
        mStrokeWidth = UpdateDialogHelper.dpToPx(context, 2.0f);

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE); //描边
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND); //圆角线条
    }

    public PlayRefreshTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    public PlayRefreshTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);


    }
}
