// Stand-in for the Tapjoy SDK (not served): a purchase or reward request from a placement.
package com.tapjoy;

/**
 * Lacks Tapjoy's getToken, completed and cancelled.
 */
public interface TJActionRequest {
    String getRequestId();
}
