/*
 * Draws a tab whose selection is played by six ValueAnimators built in startMoveUp, each tagged
 * with a TabAnimListener type. On each frame the matching static update method writes one group of
 * animation fields and invalidates. onDraw then reads all of them: it draws the drop path from
 * array1 to array3, the plain and checked icons cross-faded, and the label. measureGeometry
 * derives every size from density and height, and both startMoveUp and createDefault call it
 * before using those sizes. createDefault cancels any running set and zeroes the progress fields;
 * onDraw skips the drop while dropR or dropAlpha is 0.
 */
package com.dorvivia.app.appcamp;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * A bottom tab: an icon above a label. Selecting it ({@link #startMoveUp()}) plays the "drop": a
 * drop of the checked colour rises from the bar, rounds out behind the icon, the icon moves up
 * and grows, and the checked icon fades in. {@link #reset()} shows the plain tab again. The frames
 * are driven by {@link TabAnimListener} types 0 to 5.
 */
public class DropTabVew extends View {

    private static final int LABEL_COLOR = Color.parseColor("#757575");
    /**
     * The drop is never drawn more opaque than 64 of 255, scaled by dropAlpha.
     */
    private static final int DROP_MAX_ALPHA = 0x40;

    private Bitmap bitmap;
    private Bitmap bitmapChecked;
    private String bottomMsg = "";
    /**
     * Read from drop_checked_color; used for the drop and for the label once the tab is mostly
     * checked.
     */
    private final int checkedColor;

    /**
     * Bitmap filtering smooths the icons, which are always scaled into a rect rather than drawn at
     * their own size.
     */
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dropPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The path and rects are reused on every frame, so onDraw allocates nothing for them.
     */
    private final Path dropPath = new Path();
    private final RectF iconRect = new RectF();
    private final RectF checkedRect = new RectF();

    /** Upper-left quarter of the drop: left point, two controls, top point. */
    private final PointF[] array1 = points(4);
    /** Upper-right quarter: top point, two controls, right point. */
    private final PointF[] array2 = points(4);
    /** Lower half, the tail: right point, two controls, bottom point, two controls, left point. */
    private final PointF[] array3 = points(7);

    // geometry, from the size
    private float iconSize;
    /**
     * Centre y of the icon when it is not raised, midway between barTop and the top of the label
     * area.
     */
    private float iconRestCy;
    private float moveUpDistance;
    /**
     * Where the drop's centre starts before it rises toward the raised icon.
     */
    private float barTop;
    private float dropRadius;
    private float tailLength;
    private float labelBaseline;

    // animation state
    private float moveProgress;
    /**
     * Progress values run mostly from 0 to 1, but the overshoot animators push moveProgress and
     * the centre value past 1 for a moment; that is why alpha and tail reads go through clamp.
     */
    private float checkedAlpha;
    private float checkedScale;
    private float dropCy;
    private float dropR;
    private float roundness;
    private float tail;
    private float dropAlpha;

    private AnimatorSet animatorSet;

    public DropTabVew(Context context) {
        this(context, null);
    }

    public DropTabVew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropTabVew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DropTabVew);
        checkedColor = a.getColor(R.styleable.DropTabVew_drop_checked_color, Color.parseColor("#E65100"));
        a.recycle();
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 11sp converted to px, so the label follows the user's font scale.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        dropPaint.setStyle(Paint.Style.FILL);
        dropPaint.setColor(checkedColor);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setBitmapChecked(Bitmap bitmapChecked) {
        this.bitmapChecked = bitmapChecked;
        invalidate();
    }

    public void setBottomMsg(String bottomMsg) {
        this.bottomMsg = bottomMsg == null ? "" : bottomMsg;
        invalidate();
    }

    /** Lays out the plain (not selected) tab for the current size. */
    public void createDefault() {
        // Cancelled first so no pending frame rewrites the values set below. dropCy, roundness and
        // tail keep their last values; setting dropR to 0 is enough to hide the drop.
        stopAnimation();
        measureGeometry();
        moveProgress = 0f;
        checkedAlpha = 0f;
        // 0.6 matches the scale that updateCheckedAlphaAndRect gives for alpha 0.
        checkedScale = 0.6f;
        dropAlpha = 0f;
        dropR = 0f;
        invalidate();
    }

    /** Selects the tab: plays the drop and raises the icon. */
    public void startMoveUp() {
        stopAnimation();
        measureGeometry();
        // All six start together with their own delays: centre 0–300 ms, drop alpha 0–150, upper
        // half 50–350, icon move 100–450, tail 100–500 and checked icon 150–400. The whole
        // selection lasts 500 ms.
        ValueAnimator moveUp = animator(0f, 1f, 350, 100, 0);
        moveUp.setInterpolator(new OvershootInterpolator(2f));
        ValueAnimator checked = animator(0f, 1f, 250, 150, 1);
        ValueAnimator center = animator(0f, 1f, 300, 0, 2);
        center.setInterpolator(new OvershootInterpolator(1.5f));
        ValueAnimator upper = animator(0f, 1f, 300, 50, 3);
        // Runs from 1 to 0, so the tail starts long and is drawn back into a round drop.
        ValueAnimator lower = animator(1f, 0f, 400, 100, 4);
        ValueAnimator alpha = animator(0f, 1f, 150, 0, 5);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(moveUp, checked, center, upper, lower, alpha);
        animatorSet.start();
    }

    /** Shows the plain tab again. */
    public void reset() {
        createDefault();
    }

    /** Type 0: the icon moves up and grows. */
    public static void updateZoomAndMoveUpProgress(DropTabVew view, ValueAnimator animator) {
        view.moveProgress = (Float) animator.getAnimatedValue();
        view.invalidate();
    }

    /** Type 1: the checked icon fades in, its rect growing from 60% of the icon's to all of it. */
    public static void updateCheckedAlphaAndRect(DropTabVew view, ValueAnimator animator) {
        view.checkedAlpha = (Float) animator.getAnimatedValue();
        // checkedAlpha 0.5 gives a scale of 0.8.
        view.checkedScale = 0.6f + 0.4f * view.checkedAlpha;
        view.invalidate();
    }

    /** Type 2: the drop's centre rises from the bar to the raised icon while it grows. */
    public static void updateCenterAnimationFrame(DropTabVew view, ValueAnimator animator) {
        float v = (Float) animator.getAnimatedValue();
        // The raised icon's centre, where the drop ends; with iconRestCy 24.5 dp it is 12.5 dp.
        float raisedCy = view.iconRestCy - view.moveUpDistance;
        view.dropCy = view.barTop + (raisedCy - view.barTop) * v;
        // The overshoot lets v pass 1, so the drop briefly grows past dropRadius and overshoots
        // its end point before settling; max keeps the radius from going negative.
        view.dropR = view.dropRadius * Math.max(0f, v);
        view.updateDropPoints();
        view.invalidate();
    }

    /** Type 3: the upper half rounds out. */
    public static void updateArray1And2Points(DropTabVew view, ValueAnimator animator) {
        view.roundness = (Float) animator.getAnimatedValue();
        view.updateDropPoints();
        view.invalidate();
    }

    /** Type 4: the tail is drawn back in. */
    public static void updateArray3Points(DropTabVew view, ValueAnimator animator) {
        view.tail = (Float) animator.getAnimatedValue();
        view.updateDropPoints();
        view.invalidate();
    }

    /** Type 5: the drop fades in. */
    public static void updateCenterAlpha(DropTabVew view, ValueAnimator animator) {
        view.dropAlpha = (Float) animator.getAnimatedValue();
        view.invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every size depends on the new height, and the drop points depend on the new width.
        measureGeometry();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled before detaching so no animator keeps updating a view that has left the
        // window.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn for the drop until it has both size and opacity, which is how the plain
        // tab hides it.
        if (dropAlpha > 0f && dropR > 0f) {
            dropPath.reset();
            dropPath.moveTo(array1[0].x, array1[0].y);
            // Four cubic segments trace the outline: left to top, top to right, right to the tail
            // tip, and tip back to left. array2[0] and array3[0] repeat the previous end point, so
            // the path does not read them.
            dropPath.cubicTo(array1[1].x, array1[1].y, array1[2].x, array1[2].y, array1[3].x, array1[3].y);
            dropPath.cubicTo(array2[1].x, array2[1].y, array2[2].x, array2[2].y, array2[3].x, array2[3].y);
            dropPath.cubicTo(array3[1].x, array3[1].y, array3[2].x, array3[2].y, array3[3].x, array3[3].y);
            dropPath.cubicTo(array3[4].x, array3[4].y, array3[5].x, array3[5].y, array3[6].x, array3[6].y);
            dropPath.close();
            dropPaint.setAlpha((int) (DROP_MAX_ALPHA * clamp(dropAlpha)));
            canvas.drawPath(dropPath, dropPaint);
        }
        iconRect(iconRect);
        int checked = (int) (255 * clamp(checkedAlpha));
        // Cross-fade: checkedAlpha 0.5 gives checked 127, so the plain icon is drawn at 128 and
        // the checked one at 127.
        if (bitmap != null && checked < 255) {
            bitmapPaint.setAlpha(255 - checked);
            canvas.drawBitmap(bitmap, null, iconRect, bitmapPaint);
        }
        if (bitmapChecked != null && checked > 0) {
            // With a 26 dp icon rect and scale 0.6, the inset is 5.2 dp per side, leaving the
            // checked icon 15.6 dp wide and centred on the plain one.
            float inset = (1f - checkedScale) * iconRect.width() / 2f;
            checkedRect.set(iconRect);
            checkedRect.inset(inset, inset);
            bitmapPaint.setAlpha(checked);
            canvas.drawBitmap(bitmapChecked, null, checkedRect, bitmapPaint);
        }
        // The label switches colour once the checked icon is more than half faded in.
        textPaint.setColor(checked > 127 ? checkedColor : LABEL_COLOR);
        canvas.drawText(bottomMsg, getWidth() / 2f, labelBaseline, textPaint);
    }

    private void measureGeometry() {
        float dp = getResources().getDisplayMetrics().density;
        float h = getHeight();
        barTop = 16 * dp;
        iconSize = 26 * dp;
        labelBaseline = h - 8 * dp;
        // With height 56 dp and label text 11 dp high, the baseline is 48 dp, the free space runs
        // from 16 to 33 dp, and the icon centre is 24.5 dp.
        iconRestCy = barTop + (labelBaseline - textPaint.getTextSize() - 4 * dp - barTop) / 2f;
        moveUpDistance = 12 * dp;
        dropRadius = 18 * dp;
        tailLength = 14 * dp;
        // Recomputed so the drop points follow the new width and sizes.
        updateDropPoints();
    }

    /** The icon's rect for the current move-up progress: up by moveUpDistance, 10% larger. */
    private void iconRect(RectF out) {
        // At moveProgress 1 a 26 dp icon becomes 28.6 dp and sits 12 dp higher; the overshoot
        // briefly takes it further.
        float half = iconSize * (1f + 0.1f * moveProgress) / 2f;
        float cx = getWidth() / 2f;
        float cy = iconRestCy - moveUpDistance * moveProgress;
        out.set(cx - half, cy - half, cx + half, cy + half);
    }

    /** Places the drop's points around (centre, dropCy) for its radius, roundness and tail. */
    private void updateDropPoints() {
        float cx = getWidth() / 2f;
        float r = dropR;
        // 0.552 r is the usual control distance for drawing a quarter circle with one cubic
        // Bézier.
        float k = 0.552f * r;
        // roundness 0 puts the top 0.6 r above the centre, and 1 puts it at r, a full half circle.
        float top = dropCy - r * (0.6f + 0.4f * roundness);
        // tail 1 pushes the bottom tailLength below the circle; tail 0 leaves it at r.
        float bottom = dropCy + r + tailLength * clamp(tail);
        // The tip's control points close in as the tail grows, giving a point at tail 1 and a
        // round bottom at tail 0.
        float tipK = k * (1f - clamp(tail));
        array1[0].set(cx - r, dropCy);
        array1[1].set(cx - r, dropCy - k);
        array1[2].set(cx - k, top);
        array1[3].set(cx, top);
        array2[0].set(cx, top);
        array2[1].set(cx + k, top);
        array2[2].set(cx + r, dropCy - k);
        array2[3].set(cx + r, dropCy);
        array3[0].set(cx + r, dropCy);
        array3[1].set(cx + r, dropCy + k);
        array3[2].set(cx + tipK, bottom);
        array3[3].set(cx, bottom);
        array3[4].set(cx - tipK, bottom);
        array3[5].set(cx - r, dropCy + k);
        array3[6].set(cx - r, dropCy);
    }

    private ValueAnimator animator(float from, float to, long duration, long delay, int type) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        // Each animator carries its own listener tagged with type, which ties its frames to one of
        // the update methods.
        animator.addUpdateListener(new TabAnimListener(this, type));
        return animator;
    }

    private void stopAnimation() {
        if (animatorSet != null) {
            // The field is cleared before cancel, so a nested stopAnimation reached during the
            // cancel finds nothing left to cancel.
            Animator running = animatorSet;
            animatorSet = null;
            running.cancel();
        }
    }

    private static float clamp(float v) {
        // Keeps overshooting progress values inside 0 to 1 wherever they become an alpha or a tail
        // length.
        return Math.max(0f, Math.min(1f, v));
    }

    private static PointF[] points(int n) {
        // Filled with PointF objects up front, so updateDropPoints only has to set coordinates.
        PointF[] points = new PointF[n];
        for (int i = 0; i < n; i++) {
            points[i] = new PointF();
        }
        return points;
    }
}
