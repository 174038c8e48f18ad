/*
 * The tab index is fixed at construction, and each click calls activity.switchTab with it, the
 * same call MainEventObserver makes for event-driven switches.
 */
package app.ui;

import android.view.View;

import com.dorvivia.app.appcamp.activity.MainActivity;

/**
 * Click listener for a MainActivity tab button.
 */
public final class TabClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int index;
    public TabClickListener(MainActivity activity, int index) { this.activity = activity; this.index = index; }

    @Override
    public void onClick(View it) {
        activity.switchTab(index);
    }
}
