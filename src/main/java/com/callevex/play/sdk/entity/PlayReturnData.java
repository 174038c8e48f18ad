/*
 * Common result fields for responses. isSuccess treats code 0, which is also the default, as
 * success.
 */
package com.callevex.play.sdk.entity;

/**
 * @describe 请求返回值
 */
public class PlayReturnData extends PlayData {
    /**
     * 网络状态 0 是成功
     */
    public int code = 0;
    public String msg = "";
    public String status = "";//当前网络状态消息
    public String rid = "";
    public String ename = "";
    public int m = 0;

    public PlayReturnData() {

    }

    /**
     * Any non-zero code means failure; msg and status are not checked.
     */
    public boolean isSuccess() {
        return code == 0;
    }

}
