// Stand-in for the device's Google Play services (the host's part, not the app's): Robolectric's
// device has none, so GoogleApiAvailability reports them present and up to date where this
// shadow is in force (@Config(shadows = PlayServicesDevice.class, instrumentedPackages =
// PlayServicesDevice.PACKAGE)). What Play services keep for the device (AdvertisingIdDevice,
// PushTokenDevice) lies in their own data folder beside the app's.
package host;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@Implements(GoogleApiAvailability.class)
public class PlayServicesDevice {

    public static final String PACKAGE = "com.google.android.gms.common";

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        // minApkVersion is ignored and SUCCESS comes back for any value. The real
        // GoogleApiAvailability answers SERVICE_VERSION_UPDATE_REQUIRED when the installed Play
        // services are older.
        return ConnectionResult.SUCCESS;
    }

    /** A value that Play services keep on the device, or null. */
    static String read(Context context, String name) {
        File file = new File(data(context), name);
        try {
            return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void write(Context context, String name, String value) {
        File dir = data(context);
        try {
            Files.createDirectories(dir.toPath());
            Files.write(new File(dir, name).toPath(), value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static File data(Context context) {
        return new File(context.getApplicationContext().getDataDir().getParentFile(), "com.google.android.gms");
    }
}
