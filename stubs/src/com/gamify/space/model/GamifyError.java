// Stand-in for the Gamify Space offer-wall SDK (not served): an error code and message.
package com.gamify.space.model;

public class GamifyError {
    private final int code;
    private final String message;

    public GamifyError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
