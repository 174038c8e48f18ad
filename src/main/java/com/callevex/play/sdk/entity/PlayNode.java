/*
 * Public key and value string pair; both are null until assigned.
 */
package com.callevex.play.sdk.entity;

public class PlayNode extends PlayData {

    public String key, value;
}
