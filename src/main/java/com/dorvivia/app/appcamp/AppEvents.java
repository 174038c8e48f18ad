/*
 * Static entry points that hand event names to EventManager, plus the shared rename map that
 * SdkCallbacks reads.
 */
package com.dorvivia.app.appcamp;

import java.util.HashMap;

/**
 * 埋点管理器
 */
public final class AppEvents {

    /**
     * Read by SdkCallbacks.call to rename events; keys are event names and values must be String.
     */
    public static final HashMap eventNameMap = new HashMap<>();

    /**
     * No extra parameters are attached; null is passed in their place.
     */
    public static void reportEvent(String eventName) {
        EventManager.INSTANCE.event(eventName, null);
    }

    /**
     * Reports the fixed event name "af_new_show_main" to the SDK's own backend, once.
     */
    public static void reportServiceEvent() {
        EventManager.INSTANCE.eventService("af_new_show_main", true);
    }
}
