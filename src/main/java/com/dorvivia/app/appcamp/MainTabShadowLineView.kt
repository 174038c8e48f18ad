/*
 * A ConstraintLayout that paints a white band from 16dp down to its bottom edge, then nine faint
 * strokes between 8dp and 16dp that rise into a curved bump over one chosen child. Either setIndex
 * overload stores that child's clamped horizontal span in the location fields, resets the bump
 * height and starts an animator that raises it. dispatchDraw reads those fields on every frame and
 * draws the children last, on top. The view consumes every touch it receives.
 */
package com.dorvivia.app.appcamp

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorvivia.app.appcamp.DisplayUtils.dpToPxFloat
import kotlin.math.max
import kotlin.math.min

@Keep
class MainTabShadowLineView : ConstraintLayout {
    /**
     * Stroke paint for the bump lines; its alpha is overwritten for each line in dispatchDraw.
     */
    private val paint: Paint
    private val paintBottomRect: Paint
    private val mPath: Path

    /**
     * Bump height in pixels, set by the animator; at 0 every stroke is a flat line.
     */
    var locationY: Float = 0f
    /**
     * Horizontal pixel positions of the bump, kept within [0, width] by setIndex.
     */
    var locationStart: Float = 0f
    var locationEnd: Float = 0f
    var locationCenter: Float = 0f

    /**
     * Built on the first setIndex call and reused on later ones.
     */
    private var moveUpAnimator: ValueAnimator? = null

    constructor(context: Context) : super(context) {

        paint = Paint()
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = dpToPxFloat(1f)
        paint.color = Color.parseColor("#000000")
        paintBottomRect = Paint()
        paintBottomRect.isAntiAlias = true
        paintBottomRect.style = Paint.Style.FILL
        paintBottomRect.color = Color.parseColor("#FFFFFF")
        mPath = Path()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        paint = Paint()
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = dpToPxFloat(1f)
        paint.color = Color.parseColor("#000000")
        paintBottomRect = Paint()
        paintBottomRect.isAntiAlias = true
        paintBottomRect.style = Paint.Style.FILL
        paintBottomRect.color = Color.parseColor("#FFFFFF")
        mPath = Path()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        paint = Paint()
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = dpToPxFloat(1f)
        paint.color = Color.parseColor("#000000")
        paintBottomRect = Paint()
        paintBottomRect.isAntiAlias = true
        paintBottomRect.style = Paint.Style.FILL
        paintBottomRect.color = Color.parseColor("#FFFFFF")
        mPath = Path()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {

        paint = Paint()
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = dpToPxFloat(1f)
        paint.color = Color.parseColor("#000000")
        paintBottomRect = Paint()
        paintBottomRect.isAntiAlias = true
        paintBottomRect.style = Paint.Style.FILL
        paintBottomRect.color = Color.parseColor("#FFFFFF")
        mPath = Path()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun dispatchDraw(canvas: Canvas) {

        // White area below the line, then faint lines that bulge upward over the selected tab
        val path = mPath
        path.reset()
        path.moveTo(0f, dpToPxFloat(16f))
        path.lineTo(width.toFloat(), dpToPxFloat(16f))
        path.lineTo(width.toFloat(), height.toFloat())
        path.lineTo(0f, height.toFloat())
        path.close()
        canvas?.drawPath(path, paintBottomRect)

        // i from 8 to 16 draws nine strokes at 8dp to 16dp, with alpha i - 8, so 0 to 8 out of
        // 255. The 8dp stroke is fully transparent and the others stay very faint. With the
        // control point locationY above each stroke, the curve's peak sits locationY / 2 above it.
        for (i in 8..16) {
            path.reset()
            val nowY = dpToPxFloat(i.toFloat())

            path.moveTo(0f, nowY)
            path.lineTo(locationStart, nowY)
            path.quadTo(locationCenter, nowY - locationY, locationEnd, nowY)
            path.lineTo(width.toFloat(), nowY)
            paint.alpha = i - 8
            canvas?.drawPath(path, paint)
        }
        // Called after the custom drawing so that the children cover the band and the strokes.
        super.dispatchDraw(canvas)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning true keeps touches from reaching views behind this one.
        return true
    }

    override fun onDetachedFromWindow() {
        // Ending the animator stops it from invalidating the view after it leaves the window.
        moveUpAnimator?.end()
        super.onDetachedFromWindow()
    }

    fun setIndex(view: View?) {
        view?:return
        try{
            if (indexOfChild(view) < 0) {
                return
            }
            // With 2px per dp, a child at x = 100 and width = 80 gives start 116, end 164 and
            // center 140. Each value is then clamped to [0, width].
            locationStart = view.x + dpToPxFloat(8f)
            locationEnd = view.x + view.width - dpToPxFloat(8f)
            locationCenter = view.x + view.width * 0.5f
            locationStart = min(width.toFloat(), max(0f, locationStart))
            locationEnd = min(width.toFloat(), max(0f, locationEnd))
            locationCenter = min(width.toFloat(), max(0f, locationCenter))
            locationY = 0f
            invalidate()

            // An animation that is already running is not restarted, so the bump moves to the new
            // span while keeping its current animated height.
            if (moveUpAnimator != null) {
                if (!moveUpAnimator!!.isRunning)
                    moveUpAnimator?.start()
            } else {
                moveUpAnimator = ValueAnimator.ofFloat(
                    dpToPxFloat(0f),
                    dpToPxFloat(16f)
                )

                // The animation waits 200 ms, then runs for 300 ms. The overshoot tension of 4
                // makes the bump rise past 16dp before it settles back.
                moveUpAnimator!!.setStartDelay(200)
                moveUpAnimator!!.duration = 300
                moveUpAnimator!!.interpolator = OvershootInterpolator(4f)
                moveUpAnimator!!.addUpdateListener {
                    locationY = it.animatedValue as Float
                    invalidate()
                }
                moveUpAnimator?.start()
            }
        }
        catch (e:Exception){ e.printStackTrace() }


    }


    fun setIndex(index:Int){
        try{
            var position = index
            // An out-of-range index does nothing. Invisible children are skipped forward, and if
            // no visible child follows, the call returns without moving the bump.
            if(childCount<=position||position<0) return
            var view:View? = getChildAt(position)

            // Skip forward to the first visible child
            while (view != null && view.visibility != View.VISIBLE) {
                position++
                if(childCount<=position || position<0) return
                view = getChildAt(position)
            }
            setIndex(view)
        }
        catch (e:Exception){ e.printStackTrace() }

    }

    companion object {
        /**
         * One frame of the bulge animation: the height of the bulge follows the animator.
         */
        @JvmStatic
        fun onLocationAnimatorUpdate(view: MainTabShadowLineView, animator: ValueAnimator) {
            // Does the same as the update listener in setIndex: it copies the animated height into
            // the view and redraws it.
            view.locationY = animator.animatedValue as Float
            view.invalidate()
        }
    }
}
