/*
 * Outcome of one offer report. It starts as a failure with code -1 and empty data until the
 * reporter sets success, the body or HTTP code, and the payload or error text.
 */
package com.callevex.play.sdk.time;

public class TimeResult {

    public boolean success = false;
    public int code = -1;
    public String data = "";

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }
}
