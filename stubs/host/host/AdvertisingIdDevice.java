// Stand-in for the advertising id that the device's Google Play services keep (the host's part,
// not the app's): AdvertisingIdClient asks Play services for it, and Robolectric's device has
// none. Where this shadow is in force (@Config(shadows = AdvertisingIdDevice.class), beside
// PlayServicesDevice) the device has one id, made at its first use and kept in Play services'
// data on the device until the user resets it.
package host;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.UUID;

@Implements(AdvertisingIdClient.class)
public class AdvertisingIdDevice {

    @Implementation
    protected static AdvertisingIdClient.Info getAdvertisingIdInfo(Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("the advertising id is not given on the main thread");
        }
        // The limit-ad-tracking flag is always false here, while the real AdvertisingIdClient
        // reports the user's setting from Play services.
        return new AdvertisingIdClient.Info(id(context), false);
    }

    /** The device's advertising id. */
    public static synchronized String id(Context context) {
        String id = PlayServicesDevice.read(context, "adid");
        return id != null ? id : reset(context);
    }

    /** The user resets the advertising id in the device's settings: the device has a new one. */
    public static synchronized String reset(Context context) {
        String id = UUID.randomUUID().toString();
        PlayServicesDevice.write(context, "adid", id);
        return id;
    }
}
