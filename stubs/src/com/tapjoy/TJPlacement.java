// Stand-in for the Tapjoy SDK (not served): a placement that never has content.
package com.tapjoy;

public class TJPlacement {

    private final String name;
    private final TJPlacementListener listener;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public boolean isContentReady() {
        return false;
    }

    public boolean isContentAvailable() {
        return false;
    }

    /**
     * Reaches the servers only when connected; the answer never holds content.
     */
    public void requestContent() {
        if (listener == null) {
            return;
        }
        if (Tapjoy.isConnected()) {
            listener.onRequestSuccess(this);
        } else {
            listener.onRequestFailure(this, new TJError(-1, "not connected"));
        }
    }

    /**
     * There is never content to show.
     */
    public void showContent() {
    }

    /**
     * No video ever plays, so the listener is never called.
     */
    public void setVideoListener(TJPlacementVideoListener videoListener) {
    }
}
