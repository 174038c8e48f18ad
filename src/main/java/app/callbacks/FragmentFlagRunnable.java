/*
 * Defers a fragment visibility event with a boolean to the tracking helper. Kind 0 reports a
 * hidden-state change and every other kind reports a user-visible-hint change; the target stays an
 * untyped Object, so no cast can fail here.
 */
package app.callbacks;

import ai.engageminds.analyse.aop.FragmentTrackHelper;

public final class FragmentFlagRunnable implements Runnable {
    // selects which call run() makes
    public final int kind;
    public final Object target;
    public final boolean flag;

    public FragmentFlagRunnable(int kind, Object target, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                FragmentTrackHelper.trackHiddenChanged(target, flag);
                return;
            }
        }
        FragmentTrackHelper.trackUserVisibleHint(target, flag);
    }
}
