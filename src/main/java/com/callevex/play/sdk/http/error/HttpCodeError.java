/*
 * Checked exception that holds a numeric code and a message. getLocalizedMessage formats both, so
 * code 404 with msg "x" reads "http error (code=404,msg=x)". The fields are public, so later
 * changes to them show in that text.
 */
package com.callevex.play.sdk.http.error;

public class HttpCodeError extends HttpBaseError {

    public String errorMessage;

    public int code;

    public HttpCodeError(int code, String msg) {
        this.errorMessage = msg;
        this.code = code;
    }

    @Override
    public String getLocalizedMessage() {
        return new StringBuilder("http error (code=").append(code).append(",msg=").append(errorMessage).append(")").toString();
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
