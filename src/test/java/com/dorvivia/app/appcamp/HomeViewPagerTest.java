/*
 * Builds a HomeViewPager by hand in a bare FragmentActivity with three empty fragments and lays it
 * out at 480 by 800. It then feeds a leftward drag and checks that the page stays at 0, while
 * setCurrentItem from code still moves it to page 2.
 */
package com.dorvivia.app.appcamp;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen's pager changes pages from code only: a swipe leaves the page as it is. */
@RunWith(RobolectricTestRunner.class)
public class HomeViewPagerTest extends AppTestBase {

    @Test
    public void swipeKeepsThePageAndCodeMovesIt() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        HomeViewPager pager = new HomeViewPager(activity);
        pager.setId(1);
        activity.setContentView(pager, new ViewGroup.LayoutParams(480, 800));
        pager.setAdapter(new MainAdapter(new Fragment[]{new Fragment(), new Fragment(), new Fragment()},
                activity.getSupportFragmentManager()));
        // The manual layout gives the pager its 480 px width before any touch arrives.
        pager.layout(0, 0, 480, 800);

        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 400, 0));
        // Sends ten moves at x = 380, 340, … 20, timed from t+20 to t+380 ms. Together with the
        // down at 400 and the up at 20, that is a 380 px drag to the left, nearly a full page
        // width.
        for (int x = 380; x >= 20; x -= 40) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 400 - x, MotionEvent.ACTION_MOVE, x, 400, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 20, 400, 0));
        assertEquals(0, pager.getCurrentItem());

        pager.setCurrentItem(2, false);
        assertEquals(2, pager.getCurrentItem());
    }
}
