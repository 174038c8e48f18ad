/*
 * Login reply: the inherited status fields plus the user profile in data.
 */
package com.callevex.app.sdk.enpty;

public class PlayLogin extends PlayReturnData {

    public PlaySdkUserInfoData data ;

}
