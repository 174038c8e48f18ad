/*
 * Holds the IBinder for the auth service and returns it from asBinder, so binder code can treat
 * the binder as an IInterface.
 */
package authservice;

import android.os.IBinder;
import android.os.IInterface;

public final class AuthServiceProxy implements IInterface {
    public final IBinder binder;

    public AuthServiceProxy(IBinder iBinder) {
        this.binder = iBinder;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
