/*
 * Declares the short string keys for request parameters as constants. Because they are interface
 * fields, they are implicitly public static final, so code refers to them as RequestParamKeys.NAME
 * or inherits them by implementing the interface. Each constant's name spells out its key, e.g.
 * FREE_MEMORY is "fm" and BATTERY_CHARGING is "btch".
 */
package com.callevex.play.sdk.utils;

public interface RequestParamKeys {

    String CARRIER = "carrier";

    String MCC_MNC = "mccmnc";

    String FREE_MEMORY = "fm";

    String BATTERY = "battery";

    String BATTERY_CHARGING = "btch";

    String LOW_POWER = "lowp";

    String BATTERY_TIME = "btime";

    String RAM = "ram";

    String ORGANIC = "organic";

    String VPN = "vpn";

    String WIFI_PROXY = "wfp";

    String HOOK = "hook";

    String DEBUG = "debug";

    String AF_ID = "afid";

    String AF_MEDIA_SOURCE = "afms";

    String FB_ID = "fbid";

    String CHANNEL = "cnl";

    String H5_VERSION = "h5v";

    String PLATFORM = "plat";

    String REQUEST_ID = "reqid";

    String TIMESTAMP = "ts";

    String FILTER = "flt";

    String PLAY_INTEGRITY = "fit";

    String ZONE_OFFSET = "zo";

    String TIME_ZONE = "tz";

    String SESSION = "session";

    /**
     * The value "uid" is also the key that jsonToUserInfo reads into setUid.
     */
    String USER_ID = "uid";

    String DEVICE_ID = "did";

    String DEVICE_TYPE = "dtype";

    String JAILBREAK = "jb";

    String LANGUAGE = "lang";

    String LANGUAGE_NAME = "langname";

    String LOCALE_COUNTRY = "lcountry";

    String BUNDLE = "bundle";

    String MAKE = "make";

    String BRAND = "brand";

    String MODEL = "model";

    String OS_VERSION = "osv";

    String BUILD = "build";

    String APP_VERSION = "appv";

    String WIDTH = "width";

    String HEIGHT = "height";

    String LOCAL_IP = "lip";

    String CONNECTION_TYPE = "contype";
}
