/*
 * Mutable string key/value pair; both fields start null.
 */
package com.callevex.app.sdk.enpty;

public class PlayNode {

    public String key ;
    public String value ;
}
