/*
 * A LogEvent whose type string and level both come from one integer code.
 */
package app.telemetry;

import io.adjoe.core.net.LogLevel;

public final class LeveledLogEvent extends LogEvent {
    public final int levelCode;

    public LeveledLogEvent(final String category, final int level) {
        // Only code 1 maps to LogLevel.ERROR. Code 0 therefore produces type "debug" but level
        // INFO, and code 2 produces type "info" with level INFO.
        super(category, level == 1 ? LogLevel.ERROR : LogLevel.INFO);
        this.levelCode = level;
    }

    @Override
    public final String getType() {
        switch (this.levelCode) {
            case 0:
                return "debug";
            case 1:
                return "error";
        }
        return "info";
    }
}
