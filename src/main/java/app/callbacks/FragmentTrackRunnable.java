/*
 * Defers one fragment lifecycle tracking call on an untyped target: kind 0 reports resume, 1 pause
 * and 2 start.
 */
package app.callbacks;

import ai.engageminds.analyse.aop.FragmentTrackHelper;

public final class FragmentTrackRunnable implements Runnable {
    // selects which call run() makes
    public final int kind;
    public final Object target;

    public FragmentTrackRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                FragmentTrackHelper.trackResume(target);
                return;
            }
            case 1: {
                FragmentTrackHelper.trackPause(target);
                return;
            }
            case 2: {
                FragmentTrackHelper.trackStart(target);
                return;
            }
        }
        // Any kind outside 0–2, negatives included, reports a stop, so an unexpected kind is
        // recorded as a stop rather than rejected.
        FragmentTrackHelper.trackStop(target);
    }
}
