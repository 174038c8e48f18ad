/*
 * Carries one offer event: descn, fs, name, sname, status and an Integer reward, with plain
 * getters and setters that do no checks. The reward is boxed and has no default, so it may be
 * null. @Keep on the class and on every field stops code shrinking from removing or renaming them.
 */
package com.dorvivia.app.appcamp;

import androidx.annotation.Keep;

@Keep
public final class OfferEvent {

    @Keep
    private String descn;

    @Keep
    private String fs;

    @Keep
    private String name;

    @Keep
    private String sname;

    @Keep
    private String status;

    @Keep
    private Integer reward;

    public final String getDescn() {
        return descn;
    }

    public final String getFs() {
        return fs;
    }

    public final String getName() {
        return name;
    }

    public final Integer getReward() {
        return reward;
    }

    public final String getSname() {
        return sname;
    }

    public final String getStatus() {
        return status;
    }

    public final void setDescn(String descn) {
        this.descn = descn;
    }

    public final void setFs(String fs) {
        this.fs = fs;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setReward(Integer reward) {
        this.reward = reward;
    }

    public final void setSname(String sname) {
        this.sname = sname;
    }

    public final void setStatus(String status) {
        this.status = status;
    }
}
