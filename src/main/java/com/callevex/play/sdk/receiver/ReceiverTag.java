/*
 * Empty marker interface, implemented by every class in this package.
 */
package com.callevex.play.sdk.receiver;

public interface ReceiverTag {
}
