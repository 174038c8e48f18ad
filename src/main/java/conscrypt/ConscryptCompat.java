/*
 * Static helpers that check the Conscrypt version found at runtime and read FeatureFlags.enabled.
 */
package conscrypt;

import org.conscrypt.Conscrypt;

public abstract class ConscryptCompat {

    // True when the installed Conscrypt version is 2.1.0 or newer.
    public static boolean isConscryptVersionSupported() {
        Conscrypt.Version version = Conscrypt.version();
        if (version.major() == 2) {
            if (version.minor() != 1) {
                return version.minor() > 1;
            }
            // A patch number is never negative, so any 2.1.x passes; for example 2.0.9 fails on
            // minor and 3.0.0 passes on major.
            return version.patch() >= 0;
        }
        return version.major() > 2;
    }

    public static boolean isFlagSet() {
        return FeatureFlags.enabled;
    }
}
