/*
 * Reports interruptions by logging a warning under the "ANRHandler" tag.
 */
package app.util;

import android.util.Log;

public final class InterruptLogger implements InterruptListener {

    @Override
    public final void onInterrupted(InterruptedException e) {
        Log.w("ANRHandler", "Interrupted: " + e.getMessage());
    }
}
