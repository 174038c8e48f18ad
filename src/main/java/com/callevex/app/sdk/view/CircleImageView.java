/*
 * Draws an ImageView's content clipped to a circle centred in the view, with a radius of half the
 * width.
 */
package com.callevex.app.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleImageView extends ImageView {
    /**
     * Reused for every frame to avoid allocating a Path per draw; reset clears the previous
     * circle.
     */
    private Path path = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // save and restore keep the clip from leaking into drawing that follows this content. For
        // a 200x100 view the circle has radius 100 around (100, 50), so it is taller than the view
        // and only the left and right ends are rounded off.
        canvas.save();
        path.reset();
        path.addCircle(getWidth() * 0.5f, getHeight() * 0.5f, getWidth() * 0.5f, Path.Direction.CCW);
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
