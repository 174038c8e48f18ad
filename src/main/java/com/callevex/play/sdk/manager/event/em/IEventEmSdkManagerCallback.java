package com.callevex.play.sdk.manager.event.em;

/**
 * The host's callback on the EM (EngageMinds analytics) manager, set with
 * PlaySDk.setEmCallback. The code calls no member of it.
 */
public interface IEventEmSdkManagerCallback {
}
