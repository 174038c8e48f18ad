/*
 * Holds one shared e_2, created eagerly with argument 0; volatile makes replacements visible
 * across threads.
 */
package app.util;

public abstract class DeviceInfoHolder {
    public static volatile com.ironsource.environment.e_2 instance = new com.ironsource.environment.e_2(0);
}
