/*
 * Checked exception that holds a code, a message and an extra detail string. Its constructor takes
 * the message first, unlike HttpCodeError. getLocalizedMessage formats only code and message, so
 * detail can be read only through getDetail or the public field.
 */
package com.callevex.play.sdk.http.error;

public class HttpDetailError extends HttpBaseError {

    public String errorMessage;

    public int code;

    public String detail;

    public HttpDetailError(String msg, int code, String detail) {
        errorMessage = msg;
        this.code = code;
        this.detail = detail;
    }

    @Override
    public String getLocalizedMessage() {
        return new StringBuilder("http error (code=").append(code).append(",msg=").append(errorMessage).append(")").toString();
    }

    public int getCode() {
        return code;
    }

    public String getDetail() {
        return detail;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
