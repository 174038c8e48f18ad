// Stand-in for the device's Google Play services (the host's part, not the app's): Robolectric's
// device has none, so GoogleApiAvailability reports them present and up to date where this
// shadow is in force (@Config(shadows = PlayServicesDevice.class, instrumentedPackages =
// PlayServicesDevice.PACKAGE)).
package host;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GoogleApiAvailability.class)
public class PlayServicesDevice {

    public static final String PACKAGE = "com.google.android.gms.common";

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return ConnectionResult.SUCCESS;
    }
}
