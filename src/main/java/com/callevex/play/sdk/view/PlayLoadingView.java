/*
 * Frame layout that inflates play_sdk_loading_layout into itself when constructed, so the inflated
 * views become its children. Every constructor goes through initView, so a view built from XML and
 * one built in code get the same content. The draw and measure overrides only call the framework's
 * versions.
 */
package com.callevex.play.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.callevex.play.sdk.R;

public class PlayLoadingView extends FrameLayout implements IPlayView {


    public PlayLoadingView(Context context) {
        super(context);
        initView(context);
    }

    public PlayLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlayLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public PlayLoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as root attaches the inflated views directly to this layout.
        LayoutInflater.from(context).inflate(R.layout.play_sdk_loading_layout, this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
