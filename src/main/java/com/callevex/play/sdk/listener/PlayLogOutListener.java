/*
 * Callback that receives a logout tip string through its single method.
 */
package com.callevex.play.sdk.listener;

public interface PlayLogOutListener extends PlayListener {

    void onLogOut(String logOutTip);

}
