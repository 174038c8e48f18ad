/*
 * Login response: the inherited result fields plus the user info in data.
 */
package com.callevex.play.sdk.entity;

public class PlayLogin extends PlayReturnData {
    public PlaySdkUserInfoData data;
}
