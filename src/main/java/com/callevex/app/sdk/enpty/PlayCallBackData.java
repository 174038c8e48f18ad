/*
 * Carries the user id, af id, media source, Google and Facebook login ids and an organic flag.
 * Every string getter returns empty text in place of null, so callers can concatenate or compare
 * without null checks.
 */
package com.callevex.app.sdk.enpty;

public class PlayCallBackData {

    /**
     * Plain int with no mapping in this class; callers decide what its values mean.
     */
    private int organic;

    // 用戶uid
    private String userId;

    // af id
    private String afId;

    // media source
    private String afMediaSource;

    // google Login
    private String googleId;

    /**
     * Returns empty text when unset; the field itself is declared further down.
     */
    public String getFacebookId() {
        return facebookId==null?"":facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    // facebook login id
    private String facebookId;


    public String getGoogleId() {
        return googleId==null?"":googleId;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public int getOrganic() {
        return organic;
    }

    public void setOrganic(int organic) {
        this.organic = organic;
    }

    public String getUserId() {
        return userId==null?"":userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAfId() {
        return afId==null?"" : afId;
    }

    public void setAfId(String afId) {
        this.afId = afId;
    }

    public String getAfMediaSource() {
        return afMediaSource==null?"" : afMediaSource;
    }

    public void setAfMediaSource(String afMediaSource) {
        this.afMediaSource = afMediaSource;
    }
}
