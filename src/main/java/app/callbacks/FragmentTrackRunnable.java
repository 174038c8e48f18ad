package app.callbacks;

import ai.engageminds.analyse.aop.FragmentTrackHelper;

/**
 * kind 0 tracks resume, 1 pause and 2 start. Any other value tracks stop. target is passed on
 * uncast.
 */
public final class FragmentTrackRunnable implements Runnable {
    // selects which call run() makes
    public final int kind;
    public final Object target;

    public FragmentTrackRunnable(int n, Object object) {
        this.kind = n;
        this.target = object;
    }

    @Override
    public final void run() {
        int n = this.kind;
        Object object = this.target;
        switch (n) {
            case 0: {
                FragmentTrackHelper.trackResume(object);
                return;
            }
            case 1: {
                FragmentTrackHelper.trackPause(object);
                return;
            }
            case 2: {
                FragmentTrackHelper.trackStart(object);
                return;
            }
        }
        FragmentTrackHelper.trackStop(object);
    }
}
