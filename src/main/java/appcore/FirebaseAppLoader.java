/*
 * Ensures a default FirebaseApp exists: when getApps already lists one the call returns at once,
 * otherwise initializeApp builds it from the resources, and a null result is only logged, never
 * thrown.
 */
package appcore;

import android.content.Context;

import com.callevex.play.sdk.utils.PlayLog;
import com.google.firebase.FirebaseApp;

/**
 * Starts the default FirebaseApp before Messaging is used.
 */
public class FirebaseAppLoader {

    /**
     * Initialises the default app once, from the google-services values in the host's resources.
     */
    public static void initialize(Context context) {
        if (!FirebaseApp.getApps(context).isEmpty()) {
            return;
        }
        if (FirebaseApp.initializeApp(context) == null) {
            PlayLog.logErrorMessage("FirebaseApp: no google-services values in the resources");
        }
    }
}
