package app.callbacks;

import ai.engageminds.analyse.aop.FragmentTrackHelper;

/**
 * kind 0 tracks a hidden-state change. Any other value tracks the user-visible hint. target is
 * passed on uncast.
 */
public final class FragmentFlagRunnable implements Runnable {
    // selects which call run() makes
    public final int kind;
    public final Object target;
    public final boolean flag;

    public FragmentFlagRunnable(int n, Object object, boolean bl) {
        this.kind = n;
        this.target = object;
        this.flag = bl;
    }

    @Override
    public final void run() {
        int n = this.kind;
        boolean bl = this.flag;
        Object object = this.target;
        switch (n) {
            case 0: {
                FragmentTrackHelper.trackHiddenChanged(object, bl);
                return;
            }
        }
        FragmentTrackHelper.trackUserVisibleHint(object, bl);
    }
}
