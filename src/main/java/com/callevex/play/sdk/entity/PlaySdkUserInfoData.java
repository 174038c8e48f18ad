/*
 * Mutable user profile with identity, display, tracking and balance fields, each read and written
 * through getters and setters. The getters shape values in different ways. Some concatenate with
 * an empty string, so a null field comes back as the text "null". uid and puid turn null into an
 * empty string. The int flags newUser and media read as true only when they equal 1. Tracking and
 * channel strings start as empty strings, while most other strings start as null.
 */
package com.callevex.play.sdk.entity;

public class PlaySdkUserInfoData extends PlayData {

    //id
    private String id;

    //姓名
    private String name;

    //头像
    private String avatar;

    //邮箱
    private String email;

    //语言
    private String locale;

    //性别
    private int gender;

    /**
     * Stored as an int; getNewUser reports true only when it equals 1.
     */
    private int newUser;

    //用户id
    private String uid;

    private String puid;

    private int isMessage;

    /**
     * Can return null, because newUserRate has no initial value.
     */
    public  String getNewUserRate(){
        return  newUserRate;
    }

    public  int getNewUserReward(){
        return  newUserReward;
    }

    /**
     * Returns true for 1 only; 0, 2 or any other value gives false.
     */
    public boolean getNewUser() {
        return newUser == 1;
    }

    public void setNewUser(int newUser) {
        this.newUser = newUser;
    }

    public String getEmMedSource() {
        return emMedSource;
    }

    /**
     * Starts empty, so getEmMedSource returns an empty string, not null, unless a setter stores
     * null.
     */
    private String emMedSource = "";

    public String getAgency() {
        return agency;
    }

    //跟踪信息
    private String agency = "";

    public String getCampaign() {
        return campaign;
    }

    //跟踪信息
    private String campaign = "";

    //渠道标识
    private String pubAppId = "";

    //创建时间
    private String createTime = "";

    private String expend;
    //余额
    private String balance;
    private String minExchange;
    //余额单位
    private String symbol;
    private String region = "";
    //累计金币
    private long total;
    //vip 字段
    private int vip = 0;
    private int cks = 0;

    private String newUserRate;

    /**
     * Primitive long, so it reads 0 until it is set.
     */
    private long lastExchangeTime;

    private int newUserReward;

    /**
     * Default 0 until a value is set.
     */
    private int playIntegrityState = 0;

    private int media;

    /**
     * True only when media is 1.
     */
    public boolean getMedia() {
        return media == 1;
    }

    public long getLastExchangeTime() {
        return lastExchangeTime;
    }


    public int getNovelAbType() {
        return novelAbType;
    }

    public void setNovelAbType(int novelAbType) {
        this.novelAbType = novelAbType;
    }

    public int getPlayIntegrityState() {
        return playIntegrityState;
    }

    public int getPreferStatus() {
        return preferStatus;
    }

    public void setPreferStatus(int preferStatus) {
        this.preferStatus = preferStatus;
    }

    /**
     * Both default to 0 and have plain getters and setters.
     */
    private int novelAbType = 0;
    private int preferStatus = 0;

    public int getIsShowOffer() {
        return isShowOffer;
    }

    private int isShowOffer = 0;


    public void setPlayIntegrityState(int playIntegrityState) {
        this.playIntegrityState = playIntegrityState;
    }

    public int getCks() {
        return cks;
    }

    /**
     * Concatenating with an empty string means a null avatar comes back as the text "null", not as
     * null or as an empty string.
     */
    public String getAvatar() {
        return avatar + "";
    }

    /**
     * Same pattern: if balance was never set, a caller that parses this as a number receives the
     * text "null".
     */
    public String getBalance() {
        return balance + "";
    }

    public String getMinExchange() {
        return minExchange + "";
    }

    public String getEmail() {
        return email + "";
    }

    public String getExpend() {
        return expend + "";
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Unlike uid, id is returned as stored and can be null.
     */
    public String getId() {
        return id;
    }

    /**
     * As with the other concatenating getters, an unset locale returns the text "null".
     */
    public String getLocale() {
        return locale + "";
    }

    public String getName() {
        return name + "";
    }

    public String getPubAppId() {
        return pubAppId;
    }


    public String getSymbol() {
        return symbol;
    }

    public int getVip() {
        return vip;
    }

    public int getGender() {
        return gender;
    }


    public String getRegion() {
        return region;
    }


    /**
     * Boxes the primitive total, so the result is never null; an unset total gives 0.
     */
    public Long getTotal() {
        return total;
    }


    /**
     * Null becomes an empty string here, unlike in getId.
     */
    public String getUid() {
        return uid == null ? "" : uid;
    }

    public String getPuid() {
        return puid == null ? "" : puid;
    }


    public void setAgency(String agency) {
        this.agency = agency;
    }


    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }


    public void setBalance(String balance) {
        this.balance = balance;
    }


    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }


    public void setCks(int cks) {
        this.cks = cks;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }


    public void setEmMedSource(String emMedSource) {
        this.emMedSource = emMedSource;
    }


    public void setEmail(String email) {
        this.email = email;
    }


    public void setExpend(String expend) {
        this.expend = expend;
    }


    public void setGender(int gender) {
        this.gender = gender;
    }


    public void setId(String id) {
        this.id = id;
    }


    public void setLastExchangeTime(long lastExchangeTime) {
        this.lastExchangeTime = lastExchangeTime;
    }


    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setMedia(int media) {
        this.media = media;
    }

    public void setMinExchange(String minExchange) {
        this.minExchange = minExchange;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewUserRate(String newUserRate) {
        this.newUserRate = newUserRate;
    }

    public void setNewUserReward(int newUserReward) {
        this.newUserReward = newUserReward;
    }


    public void setPubAppId(String pubAppId) {
        this.pubAppId = pubAppId;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public void setRegion(String region) {
        this.region = region;
    }


    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }


    /**
     * The argument is unboxed into a primitive field, so passing null throws a
     * NullPointerException.
     */
    public void setTotal(Long total) {
        this.total = total;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


    public void setVip(int vip) {
        this.vip = vip;
    }


    public int getIsMessage() {
        return isMessage;
    }

    public void setIsMessage(int isMessage) {
        this.isMessage = isMessage;
    }

    public void setIsShowOffer(int isShowOffer) {
        this.isShowOffer = isShowOffer;
    }
}
