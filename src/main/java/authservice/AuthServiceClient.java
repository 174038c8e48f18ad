/*
 * Binder client for the Google Play services auth service, built on BaseClient. It supplies the
 * service descriptor and start action that the base class uses to bind, and wraps the IBinder it
 * gets back in AuthServiceProxy. It also reports whether the client settings carry an account and
 * scopes.
 */
package authservice;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.text.TextUtils;

import checks.Checks;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;

import authapi.AuthApi;

import gmsclient.BaseClient;
import gmsclient.ClientSettings;

public final class AuthServiceClient extends BaseClient {
    public final Bundle extras;

    public AuthServiceClient(Context context, Looper looper, ClientSettings clientSettings, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener onConnectionFailedListener) {
        super(context, looper, 16, clientSettings, connectionCallbacks, onConnectionFailedListener);
        this.extras = new Bundle();
    }

    @Override
    public final boolean hasRequiredScopes() {
        ClientSettings clientSettings = this.mClientSettings;
        Account account = clientSettings.account;
        if (!TextUtils.isEmpty(account != null ? account.name : null)) {
            com.google.android.gms.common.api.e_2 api = AuthApi.API;
            Checks.checkNotNull(clientSettings.apiSettings.get(api));
            return !clientSettings.scopes.isEmpty();
        }
        return false;
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        // A null binder yields no interface rather than a proxy wrapping null.
        if (iBinder == null) {
            return null;
        }
        // queryLocalInterface returns a local object only when the service lives in the same
        // process; such an object is reused if it is already an AuthServiceProxy, and any other
        // binder is wrapped in a new proxy.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.auth.api.internal.IAuthService");
        return queryLocalInterface instanceof AuthServiceProxy ? (AuthServiceProxy) queryLocalInterface : new AuthServiceProxy(iBinder);
    }

    @Override
    public final boolean usesBinder() {
        return true;
    }

    @Override
    public final int getMinApkVersion() {
        return 12451000;
    }

    @Override
    public final Bundle getExtras() {
        return this.extras;
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.auth.api.internal.IAuthService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.auth.service.START";
    }
}
