/*
 * Response body for initialization: the inherited result fields plus a banner list, integer flags,
 * a list of strings and a PubApp block of links, display settings and keys. Every field is public
 * and filled in from outside. Only a few fields carry defaults, such as the 0 flags and sdkColor.
 */
package com.callevex.play.sdk.entity;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

public class PlayInitData extends PlayReturnData {

    @Keep
    public ArrayList<HomeBanner> bs;
    public int login = 0; // 是否需要首次登陆 1需要，0不需要
    public int firstOks = 0;
    public int upgrade = 0; // 是否为当前最新版本，否，可更新
    public int fu = 0;//是否强制

    public String base;
    /**
     * Boxed Long, so it stays null when the value is absent instead of defaulting to 0.
     */
    public Long minExchangeGold;

    public PubApp pubApp;

    /**
     * Each member is kept, so the class and its field names survive minification.
     */
    @Keep
    public static class HomeBanner {
        @Keep
        public String title;
        @Keep
        public String desc;
        @Keep
        public String img;
        @Keep
        public String linkUrl;
        @Keep
        public String type;
    }

    public List<String> gas;


    public static class PubApp {
        /**
         * Default color used until another value is supplied, written as a #RRGGBB hex string.
         */
        public String sdkColor = "#FFF4F2";
        public String userAgreementLink;
        public String privacyLink;
        public String offerLink;//任务
        public String wallLink;//ok wall
        public String wallInitStats;//ok wall
        public String shopLink;//商城
        public String inviteLink;//邀请
        public String mineLink;
        public String okGsAdid;//用于ok积分专项
        public String oksAdId;//用于ok积分专项
        public String goldCoinRecordLinks;//金币记录
        public String shareLinks;//分享

        public String appName;
        //tokens
        public String telegramToken;
        public String telegramLoginTitle;
        public String twitterLoginTitle;
        public String tikTokLoginTitle;
        public String twitterClientId;
        public String tiktokClientSecret;
        public String tiktokClientId;
        public String oksKey;
        public String adjoeKey;
        public String calnoVexToken;
        public String tapjoyKey;
        public String tapjoyName;
        public String tapjoyVideoName;
        public String ironsourceKey;
        public String googleAuthClientId;
        public String fbState;
        public ArrayList<String> guidePages;
        public String afDevKey;
        public String afTempId;
        public String enableTGW;
        public String tgwallSort;
        public String newAppUrl;
        public String tgwJsUrl;
    }
}
