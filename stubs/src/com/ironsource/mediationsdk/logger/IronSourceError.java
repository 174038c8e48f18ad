// Stand-in for the ironSource mediation SDK (not served): an error code and message.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    public static final int ERROR_NOT_AVAILABLE = -1;

    private final int errorCode;
    private final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
