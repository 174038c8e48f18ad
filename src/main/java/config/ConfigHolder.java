/*
 * Wraps a ConfigSource; loading the class sets INITIAL_VALUE to 0 and builds a ConfigDefaults with
 * 28 whose instance is discarded.
 */
package config;

import defaults.ConfigDefaults;

public final class ConfigHolder {
    public static final int INITIAL_VALUE;
    public final ConfigSource delegate;

    static {
        INITIAL_VALUE = 0;
        new ConfigDefaults(28);
    }

    public ConfigHolder(ConfigSource source) {
        this.delegate = source;
    }
}
