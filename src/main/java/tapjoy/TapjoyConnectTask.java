/*
 * Runnable that runs one step on the stored TapjoyConnectCore, chosen by type: 0 completes the
 * connect call, 2 completes the limited connect call, 1 calls the static c, and any other value
 * calls the static a.
 */
package tapjoy;

import com.tapjoy.TapjoyConnectCore;

public final class TapjoyConnectTask implements Runnable {
    public final int type;
    public final TapjoyConnectCore connectCore;

    public TapjoyConnectTask(TapjoyConnectCore connectCore, int type) {
        this.type = type;
        this.connectCore = connectCore;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                connectCore.completeConnectCall();
                return;
            case 1:
                TapjoyConnectCore.c(connectCore);
                return;
            case 2:
                connectCore.completeLimitedConnectCall();
                return;
            default:
                TapjoyConnectCore.a(connectCore);
                return;
        }
    }
}
