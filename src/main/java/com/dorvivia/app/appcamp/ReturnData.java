/*
 * Holds a response with code, m, rid, status, msg and ename. The constructor starts the strings
 * empty and code and m at 0. getM and getEname turn a null that was set later into 0 or an empty
 * string, while the other getters return null unchanged.
 */
package com.dorvivia.app.appcamp;

import androidx.annotation.Keep;

@Keep
public class ReturnData {

    @Keep
    private Integer code = 0;

    @Keep
    private Integer m;

    @Keep
    private String rid;

    @Keep
    private String status;

    @Keep
    private String msg;

    @Keep
    private String ename;

    public ReturnData() {
        this.rid = "";
        this.status = "";
        this.msg = "";
        this.ename = "";
        this.m = 0;
    }

    public final Integer getM() {
        return this.m == null ? 0 : this.m;
    }

    public final Integer getCode() {
        return this.code;
    }

    public final String getEname() {
        return this.ename == null ? "" : this.ename;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final String getRid() {
        return this.rid;
    }

    public final String getStatus() {
        return this.status;
    }

    public final boolean isSuccess() {
        // Only code 0 counts as success, and a null code is a failure; the null check comes first
        // so that unboxing never meets null.
        return this.code != null && this.code == 0;
    }

    public final void setCode(Integer code) {
        this.code = code;
    }

    public final void setEname(String ename) {
        this.ename = ename;
    }

    public final void setM(Integer m) {
        this.m = m;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }

    public final void setRid(String rid) {
        this.rid = rid;
    }

    public final void setStatus(String status) {
        this.status = status;
    }
}
