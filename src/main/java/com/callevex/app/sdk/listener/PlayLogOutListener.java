/*
 * Single-method callback that hands one string message to its implementer.
 */
package com.callevex.app.sdk.listener;

public interface PlayLogOutListener
{
    void onLogOut(String msg);
}
