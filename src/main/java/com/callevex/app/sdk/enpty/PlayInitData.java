package com.callevex.app.sdk.enpty;

import java.util.ArrayList;
import java.util.List;

public class PlayInitData extends PlayReturnData{

    public int login = 0 ;

    //升級是否
    public int upgrade = 0;

    public int fu = 0 ;


    /**
     * Null until assigned, unlike the int flags above, so check it before reading any link or key.
     */
    public PubApp pubApp ;


    public String base ;

    /**
     * Boxed Long, so it stays null when never assigned; unboxing it then throws
     * NullPointerException.
     */
    public Long minExchangeGold ;

    // gas url
    public List<String> gas ;


    public static class PubApp {

        //是否显示Facebook 登入入口
        public String fbState ;

        // wall init 初始化 ,浏览器页面
        public String wallInitStats ;

        // wall 浏览器连接
        public String wallLink ;

        // 收益页面
        public String offerLink ;

        // 兑换页面
        public String shopLink ;

        // 隐私协议页面
        public String privacyLink ;

        // 邀请页面
        public String inviteLink ;

        // mine 页面
        public String mineLink ;

        // guide pages
        public ArrayList<String> guidePages ;


        // oks app 的key
        public String oksKey ;

        // oks adId 的 key
        public String oksAdId ;

        // oks 广告位置 key
        public String okGsAdid ;

        // af dev key
        public String afDevKey ;

        public String userAgreementLink ;


        // af push notification temId
        public String afTempId ;


        // ironsource application key
        public String ironsourceKey ;

        // adjoeKey
        public String adjoeKey ;

        public String tapjoyName , tapjoyKey ;

        // google
        public String googleAuthClientId ;

    }

}
