/*
 * Draws its image clipped to a circle centred in the view, with a radius of half the width. The
 * canvas is saved before clipping and restored after, so the clip does not affect later drawing.
 */
package com.callevex.play.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形img
 */
public class PlayCircleImageView extends ImageView implements IPlayView {

    private Path path = new Path();

    public PlayCircleImageView(Context context) {
        super(context);
    }

    public PlayCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PlayCircleImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        path.reset();
        // The radius comes from the width alone: a 200x100 view gets a circle of radius 100
        // centred at (100, 50), so its top and bottom are cut off by the view's height.
        path.addCircle(getWidth() * 0.5f, getHeight() * 0.5f, getWidth() * 0.5f, Path.Direction.CCW);
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
