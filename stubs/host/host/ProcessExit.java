// The device's process end, as the host sees it: System.exit of the app under Robolectric would
// end the JVM that hosts it, so while installed, an exit ends the app's call with this exception.
package host;

import java.security.Permission;

@SuppressWarnings("removal")
public class ProcessExit extends SecurityException {

    public final int status;

    public ProcessExit(int status) {
        super("the app ended its process with status " + status);
        this.status = status;
    }

    /** Installs the trap; other permission checks pass as without a security manager. */
    public static void install() {
        if (!(System.getSecurityManager() instanceof Trap)) {
            System.setSecurityManager(new Trap());
        }
    }

    /** Removes the trap, so that the JVM itself may end. */
    public static void remove() {
        if (System.getSecurityManager() instanceof Trap) {
            System.setSecurityManager(null);
        }
    }

    static final class Trap extends SecurityManager {
        @Override
        public void checkExit(int status) {
            throw new ProcessExit(status);
        }

        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }
    }
}
