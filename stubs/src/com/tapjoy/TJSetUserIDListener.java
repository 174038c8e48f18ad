// Stand-in for the Tapjoy SDK (not served): result of Tapjoy.setUserID.
package com.tapjoy;

public interface TJSetUserIDListener {
    void onSetUserIDSuccess();

    void onSetUserIDFailure(String error);
}
