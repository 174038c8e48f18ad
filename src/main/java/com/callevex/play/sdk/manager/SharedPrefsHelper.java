/*
 * Persists the SDK's settings and user state as string, boolean and long entries in SpUtils, each
 * under one of the key constants. Init data and user info are stored as JSON text that
 * PlayJsonConverter writes and parses, so each getter undoes what its save method wrote. The
 * uid-keyed accessors (saveUidTimestamp/getUidTimestamp and saveUidFlag/hasUidKey) read getUid at
 * every call, so a value is found again only while the same user is stored. Some methods catch
 * exceptions and return false, null or 0, while others let SpUtils failures reach the caller.
 */
package com.callevex.play.sdk.manager;

import android.text.TextUtils;

import com.callevex.play.sdk.entity.PlayInitData;
import com.callevex.play.sdk.entity.PlaySdkUserInfoData;
import com.callevex.play.sdk.utils.PlayJsonConverter;
import com.callevex.play.sdk.utils.SpUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * Typed accessors over SpUtils storage. The key constants are the stored names, so renaming one
 * loses values already saved under the old name.
 */
public class SharedPrefsHelper
{
    /**
     * Holds the user JSON written by storeUserInfo. An empty string here is how clearUserInfo
     * marks that there is no user.
     */
    public static final String userInfoKey = "user_info_key";
    /**
     * Holds the init data as JSON text, written by saveInitData and parsed back by getInitData.
     */
    public static final String initDataKey = "init_data";
    public static final String fcmTokenKey = "fcm_token";
    public static final String gaidKey = "gaid";
    public static final String gaidSdKey = "gaid_SD";
    public static final String guidePagesKey = "guidePages";
    public static final String settingGaidNewKey = "SETTING_GAID_NEW";
    public static final String notificationChannelIdKey = "notificationchannelid";
    public static final String loginOperationSdaidKey = "LOGIN_OPERATION_SDAID";
    public static final String afManagerKey = "AfManager_string";
    public static final String adjustKey = "Adjust_string";
    public static final String loggedInOnDeviceKey = "whetherToLogInToTheDeviceForTheFirstTime";
    public static final String msC2SUploadedKey = "msC2SUploaded";

    public static void saveInitData(PlayInitData value)
    {
        // Serialized with initDataToJson so that getInitData can read it back with the matching
        // parseInitData.
        String initJson = PlayJsonConverter.initDataToJson(value);
        SpUtils.putString(initDataKey,initJson);
    }

    public static void setAfManagerString(String value)
    {
        SpUtils.putString(afManagerKey,value);
    }

    public static String getAfManagerString()
    {
        return SpUtils.getString(afManagerKey);
    }

    public static void setAdjustString(String value)
    {
        SpUtils.putString(adjustKey,value);
    }

    public static String getAdjustString()
    {
        return SpUtils.getString(adjustKey);
    }

    public static PlayInitData getInitData()
    {
        String initJson = SpUtils.getString(initDataKey);
        // A missing or empty stored string means no init data, and null is returned.
        return TextUtils.isEmpty(initJson) ? null : PlayJsonConverter.parseInitData(initJson);
    }

    /**
     * Goes through getInitData, so the stored JSON is parsed again on every call.
     */
    public static int getInitOks()
    {
        PlayInitData initData = getInitData();
        // Returns 0 when no init data has been stored.
        return initData == null ? 0 : initData.firstOks;
    }


    public static void saveUserInfo(PlaySdkUserInfoData playSdkUserDataInfo){
        storeUserInfo(playSdkUserDataInfo);
    }
    /**
     * Returns false for null input, or if serializing or storing throws. saveUserInfo discards
     * this result.
     */
    public static boolean storeUserInfo(PlaySdkUserInfoData playSdkUserDataInfo) {
        if(playSdkUserDataInfo == null)return false;
        try {
            String json = PlayJsonConverter.userInfoToJson(playSdkUserDataInfo);
            // Returns SpUtils' own write result, so false can also come from the store itself and
            // not only from a thrown exception.
            return SpUtils.putString(userInfoKey,json);
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    public static void clearUserInfo(){
        try {
            // Clears by writing an empty string, after which getUserInfo returns null.
            SpUtils.putString(userInfoKey, "");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns null when nothing is stored, when parsing throws or yields null, or when the parsed
     * user has an empty uid.
     */
    public static PlaySdkUserInfoData getUserInfo()
    {
        PlaySdkUserInfoData userInfoData = null;

        try {
            String json = SpUtils.getString(userInfoKey);

            // For a cleared or never-written entry, userInfoData is still null at this point, so
            // null is returned.
            if(TextUtils.isEmpty(json))return userInfoData;

            userInfoData = PlayJsonConverter.parseUserInfo(json);

            if(userInfoData == null || TextUtils.isEmpty(userInfoData.getUid())){
                return null;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        // Reached with a parsed user whose uid is non-empty. If parseUserInfo throws, the
        // assignment never happened and null is returned.
        return userInfoData;
    }

    public static String getUid()
    {
        PlaySdkUserInfoData userInfoData = getUserInfo();
        // An empty uid comes back as null, never as an empty string, so callers only need a null
        // check.
        return (userInfoData == null || TextUtils.isEmpty(userInfoData.getUid())) ? null : userInfoData.getUid();
    }

    public static String getFcmToken()
    {
        try{
            // Any exception from the read gives null instead of reaching the caller.
            return SpUtils.getString(fcmTokenKey);
        }catch(Exception e){
            e.printStackTrace();
        }

        return null;
    }

    public static String getGaid()
    {
        return SpUtils.getString(gaidKey);
    }

    public static void setGaid(String gaid)
    {
        SpUtils.putString(gaidKey,gaid);
    }

    public static String getGaidSd()
    {
        return SpUtils.getString(gaidSdKey);
    }

    public static void setGaidSd(String gaid)
    {
        SpUtils.putString(gaidSdKey,gaid);
    }

    public static List<String> getKeys()
    {
        return SpUtils.getKeys();
    }

    public static JSONObject getJsonCache()
    {
        return SpUtils.getAllAsJson();
    }

    public static boolean hasLoginOperationSdaid()
    {
        try{
            // An exception from the read is reported as false.
            return SpUtils.getBoolean(loginOperationSdaidKey);
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public static boolean saveFcmToken(String fcmToken)
    {
        try{

            // An empty token is never stored, and false is returned instead.
            if(TextUtils.isEmpty(fcmToken))
                return false;

            // The result is SpUtils' write result. Through this method an existing token can only
            // be replaced by a non-empty one.
            return SpUtils.putString(fcmTokenKey, fcmToken);
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Writes the guide-pages flag as true and returns the write result. Reading the flag is done
     * by hasGuidePages.
     */
    public static boolean markGuidePagesShown()
    {
        return SpUtils.putBoolean(guidePagesKey,true);
    }

    public static boolean hasGuidePages()
    {
        return SpUtils.getBoolean(guidePagesKey);
    }

    /**
     * Returns a boxed Boolean. Any key can be written here, including the constants above, so this
     * can overwrite their values.
     */
    public static Boolean saveKeyValue(String key, String value)
    {
        return SpUtils.putString(key, value);
    }

    /**
     * The key is the uid followed by key. With no user, getUid() is null and Java concatenation
     * makes the key "null" + key.
     */
    public static boolean saveUidTimestamp(String key)
    {
        long currentTimeMillis = System.currentTimeMillis();
        String uidKey = getUid() + key;
        return SpUtils.putLong(uidKey, currentTimeMillis);
    }

    public static String getStringByKey(String key)
    {
        return SpUtils.getString(key);
    }

    /**
     * Uses the same uid-prefixed key as saveUidFlag, so it reads that flag.
     */
    public static boolean hasUidKey(String key)
    {
        String uidKey = getUid() + key;
        return SpUtils.getBoolean(uidKey);
    }

    public static long getUidTimestamp(String key)
    {
        // Reads what saveUidTimestamp wrote for the same key and the same current uid.
        String uidKey = getUid() + key;
        return SpUtils.getLong(uidKey);
    }

    public static void markLoginOperationSdaid()
    {
        // Sets the flag that hasLoginOperationSdaid reads. No method in this class sets it back to
        // false.
        SpUtils.putBoolean(loginOperationSdaidKey, true);
    }

    /**
     * Returns false if the write throws.
     */
    public static boolean saveNotificationChannelId(long channelId)
    {
        try{
            return SpUtils.putLong(notificationChannelIdKey, channelId);
        }catch(Exception e){
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Returns 0 if the read throws.
     */
    public static long getNotificationChannelId()
    {
        try{
            return SpUtils.getLong(notificationChannelIdKey);
        }catch(Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    public static void saveUidFlag(String key, boolean value)
    {
        // With no logged-in user the prefix becomes "null", as in saveUidTimestamp.
        String uid = getUid();
        String uidKey = uid + key;
        SpUtils.putBoolean(uidKey, value);
    }

    public static void setSettingGaidNew(String settingGaidNew)
    {
        SpUtils.putString(settingGaidNewKey,settingGaidNew);
    }

    public static String getSettingGaidNew()
    {
        return SpUtils.getString(settingGaidNewKey);
    }

    public static boolean hasLoggedInOnDevice()
    {
        return SpUtils.getBoolean(loggedInOnDeviceKey);
    }

    public static void setLoggedInOnDevice(boolean value)
    {
        SpUtils.putBoolean(loggedInOnDeviceKey, value);
    }

    /**
     * True once the backend accepted the attribution (gx/umsf/v1); until then login sends it as
     * msC2S.
     */
    public static boolean isMsC2SUploaded()
    {
        return SpUtils.getBoolean(msC2SUploadedKey);
    }

    public static void setMsC2SUploaded()
    {
        // One-way: no method in this class clears the uploaded flag.
        SpUtils.putBoolean(msC2SUploadedKey, true);
    }

}
