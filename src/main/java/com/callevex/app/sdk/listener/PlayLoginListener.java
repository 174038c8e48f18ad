/*
 * Two-outcome callback: a no-argument success, or an error with code and message.
 */
package com.callevex.app.sdk.listener;

public interface PlayLoginListener
{
    void onSuccess();

    void onError(int code, String msg);
}
