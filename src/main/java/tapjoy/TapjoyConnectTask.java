package tapjoy;

import com.tapjoy.TapjoyConnectCore;

public final class TapjoyConnectTask implements Runnable {
    public final int type;
    public final TapjoyConnectCore connectCore;

    /**
     * type selects the step: 0 completes the connect call, 1 runs c, 2 completes the limited
     * connect call, any other value runs a.
     */
    public TapjoyConnectTask(TapjoyConnectCore tapjoyConnectCore, int i) {
        this.type = i;
        this.connectCore = tapjoyConnectCore;
    }

    @Override
    public final void run() {
        int i = this.type;
        TapjoyConnectCore tapjoyConnectCore = this.connectCore;
        switch (i) {
            case 0:
                tapjoyConnectCore.completeConnectCall();
                return;
            case 1:
                TapjoyConnectCore.c(tapjoyConnectCore);
                return;
            case 2:
                tapjoyConnectCore.completeLimitedConnectCall();
                return;
            default:
                TapjoyConnectCore.a(tapjoyConnectCore);
                return;
        }
    }
}
