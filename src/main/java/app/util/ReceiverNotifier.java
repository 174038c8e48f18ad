/*
 * Runnable that passes the receiver's stored value c to its listener b.
 */
package app.util;

import com.ironsource.environment.NetworkStateReceiver;

public final class ReceiverNotifier implements Runnable {

    public final NetworkStateReceiver receiver;

    @Override
    public final void run() {
        com.ironsource.environment.j_2 listener = receiver.b;
        // With no listener set, the run does nothing and the value is dropped.
        if (listener == null) return;
        listener.a(receiver.c);
    }

    public ReceiverNotifier(NetworkStateReceiver receiver) {
        this.receiver = receiver;
    }
}
