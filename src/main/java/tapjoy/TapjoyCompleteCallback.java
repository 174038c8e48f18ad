/*
 * Completion handler that casts the task result to String and passes it, together with the stored
 * core, to a static TapjoyConnectCore helper chosen by type: d for type 0, b for any other value.
 */
package tapjoy;

import com.tapjoy.TJTaskHandler;
import com.tapjoy.TapjoyConnectCore;

public final class TapjoyCompleteCallback implements TJTaskHandler {
    public final int type;
    public final TapjoyConnectCore connectCore;

    public TapjoyCompleteCallback(TapjoyConnectCore connectCore, int type) {
        this.type = type;
        this.connectCore = connectCore;
    }

    @Override // com.tapjoy.TJTaskHandler
    public final void onComplete(Object result) {
        switch (this.type) {
            case 0:
                // A result that is not a String, or is null, reaches the helper only if the cast
                // succeeds; a non-String throws ClassCastException here.
                TapjoyConnectCore.d(connectCore, (String) result);
                return;
            default:
                TapjoyConnectCore.b(connectCore, (String) result);
                return;
        }
    }
}
