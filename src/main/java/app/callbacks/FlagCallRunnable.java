/*
 * Defers a call that takes an object and a boolean. Kind 0 tracks a view's checked change, kind 1
 * completes a web-bridge request, and any other kind applies the flag to a web page, each after
 * casting the target to that type. The constructor takes kind first.
 */
package app.callbacks;

import ai.engageminds.analyse.aop.AutoTrackHelper;

import android.view.View;

import com.gamify.space.web.WebBridge;
import com.gamify.space.web.WebPage;

public final class FlagCallRunnable implements Runnable {
    // selects which call run() makes
    public final int kind;
    public final Object target;
    public final boolean flag;

    public FlagCallRunnable(int kind, Object target, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                AutoTrackHelper.trackCheckedChange((View)target, flag);
                return;
            }
            case 1: {
                WebBridge.complete((WebBridge.Request)target, flag);
                return;
            }
        }
        WebPage.applyFlag((WebPage)target, flag);
    }
}
