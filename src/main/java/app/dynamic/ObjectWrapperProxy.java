/*
 * Binder proxy for the IObjectWrapper interface, passing the remote binder, its descriptor and 2
 * to BaseBinderProxy.
 */
package app.dynamic;

import android.os.IBinder;

import app.ipc.BaseBinderProxy;

public final class ObjectWrapperProxy extends BaseBinderProxy implements ObjectWrapper {
    public ObjectWrapperProxy(IBinder remote) {
        super(remote, "com.google.android.gms.dynamic.IObjectWrapper", 2);
    }
}
