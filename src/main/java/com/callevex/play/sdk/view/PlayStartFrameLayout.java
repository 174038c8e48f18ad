/*
 * Frame layout for a start screen that turns a leftward swipe over its ViewPager child into a
 * jump. On ACTION_DOWN it records the start point. On ACTION_UP it checks four things: a ViewPager
 * was found, a Callback is set and allows interception, the gesture is more horizontal than
 * vertical, and it moves more than 20 px to the left. When all hold, it calls onJump and
 * intercepts the event.
 */
package com.callevex.play.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * 启动页flLayout
 */
public class PlayStartFrameLayout extends FrameLayout implements IPlayView {
    public PlayStartFrameLayout(Context context) {
        super(context);
        initView(context);
    }

    public PlayStartFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlayStartFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public PlayStartFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private float downX = 0;
    private float downY = 0;
    private ViewPager mViewPager;

    private void initView(Context context) {
        // The lookup is posted so that it runs after children have been added, since during
        // construction from XML the layout has none yet; only the first child is checked.
        post(new Runnable() {
            @Override
            public void run() {
                if (getChildCount() > 0 &&
                        getChildAt(0) instanceof ViewPager) {
                    mViewPager = (ViewPager) getChildAt(0);
                }
            }
        });
    }

    public Callback getCallback() {
        return mCallback;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    private Callback mCallback;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //只处理 viewPage 的单层嵌套
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves are not intercepted, so the ViewPager keeps receiving drag events.
                break;
            case MotionEvent.ACTION_UP:
                // Example: down at (300, 100) and up at (250, 110) give moveX -50 and moveY 10;
                // |-50| > 10 and -50 < -20, so onJump fires.
                float moveX = ev.getX() - downX;
                float moveY = ev.getY() - downY;
                if (mViewPager != null) {
                    if (mCallback != null) {
                        if (mCallback.isItPossibleToIntercept()) {
                            if (Math.abs(moveX) > Math.abs(moveY)) {
                                if (moveX < -20) {
                                    mCallback.onJump(this);
                                    return true;
                                }
                            }
                        }
                    }
                }
        }
        // Every other gesture is left to the default handling, which reaches the children.
        return super.onInterceptTouchEvent(ev);
    }


    /**
     * isItPossibleToIntercept decides whether a swipe may trigger the jump; onJump receives this
     * layout.
     */
    public interface Callback {

        boolean isItPossibleToIntercept();

        void onJump(View view);

    }
}
