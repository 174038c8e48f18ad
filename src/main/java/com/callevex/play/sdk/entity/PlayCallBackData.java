/*
 * Mutable holder for attribution and account identifiers. Each string getter turns an unset or
 * null field into an empty string, so callers never get null from them. organic is returned
 * exactly as stored.
 */
package com.callevex.play.sdk.entity;

public class PlayCallBackData extends PlayData {

    private String afId, afMediaSource, userId;
    private String facebookId, googleId;
    /**
     * Stays 0 until set; the meaning of its values is not defined here.
     */
    private int organic;

    public String getAfId() {
        return afId == null ? "" : afId;
    }

    public String getAfMediaSource() {
        return afMediaSource == null ? "" : afMediaSource;
    }

    public String getFacebookId() {
        return facebookId == null ? "" : facebookId;
    }

    public String getGoogleId() {
        return googleId == null ? "" : googleId;
    }

    public int getOrganic() {
        return organic;
    }

    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public void setAfId(String afId) {
        this.afId = afId;
    }

    public void setAfMediaSource(String afMediaSource) {
        this.afMediaSource = afMediaSource;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public void setOrganic(int organic) {
        this.organic = organic;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
