package tapjoy;

import com.tapjoy.TJTaskHandler;
import com.tapjoy.TapjoyConnectCore;

public final class TapjoyCompleteCallback implements TJTaskHandler {
    public final int type;
    public final TapjoyConnectCore connectCore;

    /**
     * type selects the handler: 0 sends the result to d, any other value to b.
     */
    public TapjoyCompleteCallback(TapjoyConnectCore tapjoyConnectCore, int i) {
        this.type = i;
        this.connectCore = tapjoyConnectCore;
    }

    @Override // com.tapjoy.TJTaskHandler
    public final void onComplete(Object obj) {
        int i = this.type;
        TapjoyConnectCore tapjoyConnectCore = this.connectCore;
        switch (i) {
            case 0:
                // The result must be a String or null, otherwise the cast throws
                // ClassCastException.
                TapjoyConnectCore.d(tapjoyConnectCore, (String) obj);
                return;
            default:
                TapjoyConnectCore.b(tapjoyConnectCore, (String) obj);
                return;
        }
    }
}
