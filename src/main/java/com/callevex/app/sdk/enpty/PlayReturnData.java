/*
 * Status fields shared by the reply types that extend it; only code 0 counts as success.
 */
package com.callevex.app.sdk.enpty;

public class PlayReturnData {

    public int code = 0 ;
    public String msg = "" ;
    public String status = "" ;
    public String rid = "" ;
    public String ename = "" ;

    public int m =0 ;

    public boolean isSuccess(){
        return code == 0 ;
    }

}
