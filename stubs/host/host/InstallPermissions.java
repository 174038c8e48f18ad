// Stand-in for the device's package installer (the host's part, not the app's): Android grants
// the normal (install-time) permissions that an app's manifest asks for, such as INTERNET, when it
// installs the app; Robolectric grants none until a test does. Where this shadow is in force
// (@Config(shadows = InstallPermissions.class)), the app holds them from its process's start, so
// libraries that check them in Application.onCreate (Adjust) start as on a device.
package host;

import android.content.pm.PackageManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@Implements(className = ShadowContextImpl.CLASS_NAME)
public class InstallPermissions extends ShadowContextImpl {

    /** The normal permissions of the app's manifest. */
    public static final Set<String> NORMAL = new HashSet<>(Arrays.asList(
            "android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.ACCESS_WIFI_STATE", "android.permission.FOREGROUND_SERVICE",
            "android.permission.FOREGROUND_SERVICE_DATA_SYNC", "android.permission.VIBRATE",
            "android.permission.WAKE_LOCK", "android.permission.REQUEST_DELETE_PACKAGES",
            "com.google.android.gms.permission.AD_ID", "com.google.android.c2dm.permission.RECEIVE"));

    @Implementation
    @Override
    protected int checkCallingOrSelfPermission(String permission) {
        // The set is fixed in code rather than read from the manifest, so these permissions count
        // as granted even when the manifest does not ask for them. Android grants only the normal
        // permissions that the manifest declares.
        return NORMAL.contains(permission) ? PackageManager.PERMISSION_GRANTED : super.checkCallingOrSelfPermission(permission);
    }
}
