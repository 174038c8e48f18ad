// Stand-in for the Tapjoy SDK (not served): result of Tapjoy.connect.
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure(int code, String message);
}
