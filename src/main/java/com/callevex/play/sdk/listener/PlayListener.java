/*
 * Empty marker interface that every listener in this package extends.
 */
package com.callevex.play.sdk.listener;

public interface PlayListener {
}
