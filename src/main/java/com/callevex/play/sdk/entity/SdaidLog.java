/*
 * Pair of strings holding a JSON text and a time text, each null until set; neither value is
 * parsed or checked here.
 */
package com.callevex.play.sdk.entity;

public class SdaidLog extends PlayData {

    private String json;
    private String time;

    public String getJson() {
        return json;
    }

    public String getTime() {
        return time;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
