/*
 * Holds a user's profile and wallet figures: identity, avatar, locale, balance, spending, totals,
 * new-user bonus and exchange settings. Getters handle null in three different ways, so check
 * which one applies. uid and puid return empty text for null. Several others concatenate with an
 * empty string and so yield the text "null" for an unset field. id, symbol and newUserRate return
 * the raw value, which may be null. The int flags media and newUser are exposed as booleans that
 * are true only for 1.
 */
package com.callevex.app.sdk.enpty;

public class PlaySdkUserInfoData {

    private String uid;
    private String name;
    private String id; //googleId
    private String email;
    private String puid; //android_id
    private String avatar;

    private int gender;

    // 国家代码
    private String locale;

    /**
     * Kept as text, not a number, so any formatting or parsing is left to callers.
     */
    private String balance;

    private String expend;

    private long total;

    //是否是新用户 1 是  0 否
    private int newUser;

    //whether media user
    private int media ;

    // new user rate
    private String newUserRate;

    // new user Gold
    private int newUserReward;

    // before exchange goldUnit unit,This is tag
    private String minExchange;

    // GOLD orther code, eg :RMB,PHP,BRL,INR
    private String symbol;

    //  unit is millisecond
    private long lastExchangeTime;

    /**
     * Concatenation with an empty string turns a null avatar into the literal text "null", never
     * an empty string.
     */
    public String getAvatar() {
        return avatar+"";
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBalance() {
        return balance+"";
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getEmail() {
        return email+"";
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * Returns the raw field, so it can be null, unlike getUid.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getName() {
        return name+"";
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getLocale() {
        return locale+"";
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    /**
     * True only when media is 1; 0 or any other value gives false.
     */
    public boolean getMedia() {
        return media ==1;
    }


    public void setMedia(int media) {
        this.media = media;
    }

    public String getExpend() {
        return expend+"";
    }

    public void setExpend(String expend) {
        this.expend = expend;
    }

    public String getUid() {
        return uid==null?"":uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Autoboxes the primitive, so it never returns null; an unset total gives 0.
     */
    public Long getTotal() {
        return total;
    }

    /**
     * Unboxes the argument, so passing null throws NullPointerException.
     */
    public void setTotal(Long total) {
        this.total = total;
    }

    public boolean getNewUser() {
        return newUser==1;
    }

    public void setNewUser(int newUser) {
        this.newUser = newUser;
    }

    public String getPuid() {
        return puid==null?"":puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public String getNewUserRate() {
        return newUserRate;
    }

    public void setNewUserRate(String newUserRate) {
        this.newUserRate = newUserRate;
    }

    public int getNewUserReward() {
        return newUserReward;
    }

    public void setNewUserReward(int newUserReward) {
        this.newUserReward = newUserReward;
    }

    public String getMinExchange() {
        return minExchange+"";
    }

    public void setMinExchange(String minExchange) {
        this.minExchange = minExchange;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public long getLastExchangeTime() {
        return lastExchangeTime;
    }

    public void setLastExchangeTime(long lastExchangeTime) {
        this.lastExchangeTime = lastExchangeTime;
    }

    /**
     * Uses the raw fields rather than the getters, so unset strings print as 'null' inside quotes
     * and the boolean flags print as their int values.
     */
    @Override
    public String toString() {
        return "PlaySdkUserInfoData{" +
                "uid='" + uid + '\'' +
                ", name='" + name + '\'' +
                ", id='" + id + '\'' +
                ", email='" + email + '\'' +
                ", puid='" + puid + '\'' +
                ", avatar='" + avatar + '\'' +
                ", gender=" + gender +
                ", locale='" + locale + '\'' +
                ", balance='" + balance + '\'' +
                ", expend='" + expend + '\'' +
                ", total=" + total +
                ", newUser=" + newUser +
                ", media=" + media +
                ", newUserReward=" + newUserReward +
                ", newUserRate='" + newUserRate + '\'' +
                ", minExchange='" + minExchange + '\'' +
                ", symbol='" + symbol + '\'' +
                ", lastExchangeTime=" + lastExchangeTime +
                '}';
    }
}
