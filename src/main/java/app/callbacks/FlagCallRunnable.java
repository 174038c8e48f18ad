package app.callbacks;

import ai.engageminds.analyse.aop.AutoTrackHelper;

import android.view.View;

import com.gamify.space.web.WebBridge;
import com.gamify.space.web.WebPage;

/**
 * kind 0 tracks a checked change on a View and 1 completes a WebBridge request. Any other value
 * applies the flag to a WebPage.
 */
public final class FlagCallRunnable implements Runnable {
    // selects which call run() makes
    public final int kind;
    public final Object target;
    public final boolean flag;

    /**
     * kind comes first here, unlike CallbackRunnable.
     */
    public FlagCallRunnable(int n, Object object, boolean bl) {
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
                AutoTrackHelper.trackCheckedChange((View)object, bl);
                return;
            }
            case 1: {
                WebBridge.complete((WebBridge.Request)object, bl);
                return;
            }
        }
        WebPage.applyFlag((WebPage)object, bl);
    }
}
