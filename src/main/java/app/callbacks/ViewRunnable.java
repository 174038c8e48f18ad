/*
 * Defers one tracking call on a view: kind 0 goes to the view-event handler and every other kind
 * to the view-update handler, so only the exact value 0 selects the event path.
 */
package app.callbacks;

import ai.engageminds.analyse.aop.AutoTrackHelper;

import android.view.View;

public final class ViewRunnable implements Runnable {
    // selects which call run() makes
    public final int kind;
    public final View view;

    public ViewRunnable(View view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                AutoTrackHelper.handleViewEvent(view);
                return;
            }
        }
        AutoTrackHelper.handleViewUpdate(view);
    }
}
