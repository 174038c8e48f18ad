// Stand-in for the push token that the device's Google Play services give an app (the host's
// part, not the app's): Firebase Messaging asks Play services for the app's registration token,
// and Robolectric's device has none (MISSING_INSTANCEID_SERVICE). Where this shadow is in force
// (@Config(shadows = PushTokenDevice.class), beside PlayServicesDevice) Play services answer each
// app of the device with its token, made at the first request and kept in Play services' data.
package host;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.UUID;

@Implements(className = PushTokenDevice.CLASS)
public class PushTokenDevice {

    /** Firebase Messaging's side that asks Play services for a token. */
    public static final String CLASS = "com.google.firebase.messaging.GmsRpc";

    @Implementation
    protected Task<String> getToken() {
        // The task is already complete and never fails, whereas the real GmsRpc asks Play services
        // for the token and finishes later.
        return Tasks.forResult(token(RuntimeEnvironment.getApplication()));
    }

    /** The push token of the app of this context on the device. */
    public static synchronized String token(Context context) {
        String name = "token-" + context.getPackageName();
        String token = PlayServicesDevice.read(context, name);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "") + ":" + UUID.randomUUID().toString().replace("-", "");
            PlayServicesDevice.write(context, name, token);
        }
        return token;
    }
}
