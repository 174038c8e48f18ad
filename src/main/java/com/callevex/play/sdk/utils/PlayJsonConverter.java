/*
 * Converts between JSON text and the SDK's entity objects using org.json. parseInitData,
 * parseLogin and parseReceiveAwardTime first copy the shared status fields through fillReturnData
 * and then read their own keys; initDataToJson writes those status fields back with putReturnData,
 * so the two must keep the same six keys. Lookups use opt* calls with defaults, so absent or
 * non-convertible values fall back instead of failing, while empty or malformed text, or a missing
 * data object for login and award responses, gives null. Exceptions are printed and turned into
 * null or an empty string rather than thrown to the caller.
 */
package com.callevex.play.sdk.utils;

import android.text.TextUtils;
import android.util.Log;

import com.callevex.play.sdk.entity.PlayBaseReceiveAwardTimeData;
import com.callevex.play.sdk.entity.PlayInitData;
import com.callevex.play.sdk.entity.PlayLogin;
import com.callevex.play.sdk.entity.PlayReturnData;
import com.callevex.play.sdk.entity.PlaySdkUserInfoData;
import com.callevex.play.sdk.entity.PlayTimeData;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so the methods keep no state between calls and work only on their arguments and
 * the objects they create.
 */
public class PlayJsonConverter {

    /**
     * Copies the six common response fields onto target. jsonObject and target must be non-null.
     * An object with no keys returns early and leaves target's existing values as they were.
     */
    public static void fillReturnData(JSONObject jsonObject, PlayReturnData target) {
        if (jsonObject.length() <= 0) return;
        // Each key falls back on its own, so a partial response such as {"code":200} sets code to
        // 200, leaves msg, status, rid and ename empty and sets m to -1.
        int code = jsonObject.optInt("code", 0);
        String msg = jsonObject.optString("msg", "");
        String status = jsonObject.optString("status", "");
        String rid = jsonObject.optString("rid", "");
        String ename = jsonObject.optString("ename", "");
        int mode = jsonObject.optInt("m", -1);
        target.code = code;
        target.msg = msg;
        target.status = status;
        target.rid = rid;
        target.ename = ename;
        target.m = mode;
    }

    /**
     * JSON 转 InitData 对象
     */
    public static final PlayInitData parseInitData(String json) {
        // Returns null for null or empty text, for text that is not a JSON object, or when any
        // step throws; otherwise every field is assigned, using the defaults below for absent
        // keys.
        if (TextUtils.isEmpty(json)) return null;
        try {
            PlayInitData initData = new PlayInitData();
            // Malformed text or a top-level array makes this constructor throw JSONException,
            // which the catch below turns into null.
            JSONObject jsonObject = new JSONObject(json);
            fillReturnData(jsonObject, initData);
            int login = jsonObject.optInt("login", 0);
            int firstOks = jsonObject.optInt("firstOks", 0);
            int upgrade = jsonObject.optInt("upgrade", 0);
            int fu = jsonObject.optInt("fu", 0);
            String base = jsonObject.optString("base", "");
            long minExchangeGold = jsonObject.optLong("minExchangeGold", -1L);
            
            // 解析 gas
            JSONArray gasArray = jsonObject.optJSONArray("gas");
            // gas is always a new non-null list, empty when the key is absent or not an array.
            ArrayList<String> gas = new ArrayList<>();
            if (gasArray != null) {
                for (int i = 0; i < gasArray.length(); i++) {
                    String gasItem = gasArray.optString(i);
                    // Empty entries are dropped, so gas can be shorter than the source array; e.g.
                    // ["x","",5] gives ["x","5"] because optString converts the number to text.
                    if (!TextUtils.isEmpty(gasItem)) {
                        gas.add(gasItem);
                    }
                }
            }
            
            // 解析 bs
            JSONArray bsArray = jsonObject.optJSONArray("bs");
            ArrayList<PlayInitData.HomeBanner> homeBanners = new ArrayList<>();
            if (bsArray != null) {
                for (int i = 0; i < bsArray.length(); i++) {
                    JSONObject bannerObj = bsArray.optJSONObject(i);
                    // Entries that are not objects are skipped. For each banner that is kept,
                    // missing keys become empty strings, except type, which defaults to "-1".
                    if (bannerObj != null) {
                        String title = bannerObj.optString("title", "");
                        String img = bannerObj.optString("img", "");
                        String linkUrl = bannerObj.optString("linkUrl", "");
                        String type = bannerObj.optString("type", "-1");
                        PlayInitData.HomeBanner banner = new PlayInitData.HomeBanner();
                        banner.title = title;
                        banner.img = img;
                        banner.linkUrl = linkUrl;
                        banner.type = type;
                        homeBanners.add(banner);
                    }
                }
            }
            
            // login, firstOks, upgrade and fu were read with default 0, base with "" and
            // minExchangeGold with -1.
            initData.login = login;
            initData.upgrade = upgrade;
            initData.fu = fu;
            initData.base = base;
            initData.firstOks = firstOks;
            initData.minExchangeGold = minExchangeGold;
            initData.gas = gas;
            initData.bs = homeBanners;
            
            // 解析 pubApp
            PlayInitData.PubApp pubApp = new PlayInitData.PubApp();
            JSONObject pubAppObj = jsonObject.optJSONObject("pubApp");
            if (pubAppObj != null) {
                pubApp.privacyLink = pubAppObj.optString("privacyLink", "");
                pubApp.userAgreementLink = pubAppObj.optString("userAgreementLink", "");
                pubApp.offerLink = pubAppObj.optString("offerLink", "");
                pubApp.shopLink = pubAppObj.optString("shopLink", "");
                pubApp.inviteLink = pubAppObj.optString("inviteLink", "");
                pubApp.mineLink = pubAppObj.optString("mineLink", "");
                pubApp.wallLink = pubAppObj.optString("wallLink", "");
                pubApp.shareLinks = pubAppObj.optString("shareLinks", "");
                pubApp.goldCoinRecordLinks = pubAppObj.optString("goldCoinRecordLinks", "");
                pubApp.googleAuthClientId = pubAppObj.optString("googleAuthClientId", "");
                pubApp.afDevKey = pubAppObj.optString("afDevKey", "");
                pubApp.afTempId = pubAppObj.optString("afTempId", "");
                pubApp.fbState = pubAppObj.optString("fbState", "");
                pubApp.adjoeKey = pubAppObj.optString("adjoeKey", "");
                pubApp.ironsourceKey = pubAppObj.optString("ironsourceKey", "");
                pubApp.tapjoyKey = pubAppObj.optString("tapjoyKey", "");
                pubApp.tapjoyName = pubAppObj.optString("tapjoyName", "");
                pubApp.oksKey = pubAppObj.optString("oksKey", "");
                pubApp.oksAdId = pubAppObj.optString("oksAdId", "");
                pubApp.okGsAdid = pubAppObj.optString("okGsAdid", "");
                // These three keys fall back to "0", "0" and "#FFF4F2" rather than to an empty
                // string.
                pubApp.wallInitStats = pubAppObj.optString("wallInitStats", "0");
                pubApp.enableTGW = pubAppObj.optString("enableTGW", "0");
                pubApp.tgwJsUrl = pubAppObj.optString("tgwJsUrl", "");
                pubApp.tgwallSort = pubAppObj.optString("tgwallSort", "");
                pubApp.tapjoyVideoName = pubAppObj.optString("tapjoyVideoName", "");
                pubApp.calnoVexToken = pubAppObj.optString("calnoVexToken", "");
                pubApp.twitterClientId = pubAppObj.optString("twitterClientId", "");
                pubApp.telegramToken = pubAppObj.optString("telegramToken", "");
                pubApp.tiktokClientId = pubAppObj.optString("tiktokClientId", "");
                pubApp.tiktokClientSecret = pubAppObj.optString("tiktokClientSecret", "");
                pubApp.twitterLoginTitle = pubAppObj.optString("twitterLoginTitle", "");
                pubApp.telegramLoginTitle = pubAppObj.optString("telegramLoginTitle", "");
                pubApp.tikTokLoginTitle = pubAppObj.optString("tikTokLoginTitle", "");
                pubApp.sdkColor = pubAppObj.optString("sdkColor", "#FFF4F2");
                pubApp.newAppUrl = pubAppObj.optString("newAppUrl", "");
                pubApp.appName = pubAppObj.optString("appName", "");
                JSONArray guideArray = pubAppObj.optJSONArray("guidePages");
                // guidePages is assigned only when the array is present; otherwise the field keeps
                // whatever PubApp starts with. Unlike gas, entries are added without filtering, so
                // empty strings are kept.
                if (guideArray != null) {
                    pubApp.guidePages = new ArrayList<>();
                    for (int i = 0; i < guideArray.length(); i++) {
                        pubApp.guidePages.add(guideArray.optString(i));
                    }
                }
            }
            initData.pubApp = pubApp;
            return initData;
        } catch(Exception e) {
            e.printStackTrace();
        }
        // Reached only from the catch, so null here means the text could not be parsed or a step
        // threw.
        return null;
    }


    /**
     * Logs the name and type of each field declared directly on PlayInitData under the tag
     * "12345". getDeclaredFields leaves out the fields inherited from PlayReturnData.
     */
    public static final void logInitDataFields(String json) {
        try {
            Class<?> cls = PlayInitData.class;
            Field[] fields = cls.getDeclaredFields();
            for (int i = 0 ; i < fields.length ; i ++) {
                Log.i("12345", "loadDataForReflection: " + fields[i].getName() + "," + fields[i].getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * JSON 转 Login 对象
     */
    public static PlayLogin parseLogin(String json) {
        // Returns null for empty or unparsable text; otherwise it fills the status fields and maps
        // the nested "data" object to the user.
        if (TextUtils.isEmpty(json)) return null;
        try {
            PlayLogin login = new PlayLogin();
            JSONObject jsonObject = new JSONObject(json);
            fillReturnData(jsonObject, login);
            JSONObject dataObj = jsonObject.optJSONObject("data");
            // The status fields were already copied, but returning null here discards them, so a
            // response without data gives the caller no code or msg.
            if (dataObj == null) return null;
            // Uses the same mapping that parseUserInfo applies to bare user JSON.
            PlaySdkUserInfoData user = jsonToUserInfo(dataObj);
            login.data = user;
            return login;
        } catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * JSON 转 UserInfo 对象
     */
    public static PlaySdkUserInfoData parseUserInfo(String json) {
        // Expects the user keys at the top level with no status wrapper, so no return data is
        // read. It reads the same keys that userInfoToJson writes.
        if (TextUtils.isEmpty(json)) return null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonToUserInfo(jsonObject);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * InitData 转 JSON
     */
    public static String initDataToJson(PlayInitData initData) {
        // Writes the same keys parseInitData reads, so the output can be parsed back, although
        // empty gas entries are then dropped. A null initData fails inside the try, at
        // putReturnData, and yields "".
        JSONObject jsonObject = new JSONObject();
        try {
            // 继承自 PlayReturnData 的字段
            putReturnData(initData, jsonObject);

            // Primitive fields go in directly. A null base is removed by org.json's put instead of
            // being stored, so the key is missing and parses back as "".
            jsonObject.put("login", initData.login);
            jsonObject.put("firstOks", initData.firstOks);
            jsonObject.put("upgrade", initData.upgrade);
            jsonObject.put("fu", initData.fu);
            jsonObject.put("base", initData.base);
            jsonObject.put("minExchangeGold", initData.minExchangeGold);
            
            // gas
            JSONArray gasArray = new JSONArray();
            // A null gas, and likewise a null bs below, is replaced on initData itself with an
            // empty list. Serializing therefore changes the passed object, and the output always
            // carries an array under the key.
            if (initData.gas == null) {
                initData.gas =  new ArrayList<>();
            }
            for (int i = 0; i < initData.gas.size(); i++) {
                gasArray.put(initData.gas.get(i));
            }
            jsonObject.put("gas", gasArray);
            // bs
            JSONArray bsArray = new JSONArray();
            if (initData.bs == null) {
                initData.bs = new ArrayList<>();
            }
            for (int i = 0; i < initData.bs.size(); i++) {
                // bs must not contain null elements: one would throw at banner.title and make the
                // whole method return "".
                PlayInitData.HomeBanner banner = initData.bs.get(i);
                JSONObject bannerObj = new JSONObject();
                bannerObj.put("title", banner.title);
                bannerObj.put("img", banner.img);
                bannerObj.put("linkUrl", banner.linkUrl);
                bannerObj.put("type", banner.type);
                bsArray.put(bannerObj);
            }
            jsonObject.put("bs", bsArray);
            // pubApp
            JSONObject pubAppObj = new JSONObject();
            PlayInitData.PubApp pubApp = initData.pubApp;
            if (pubApp != null) {
                pubAppObj.put("privacyLink", pubApp.privacyLink);
                pubAppObj.put("userAgreementLink", pubApp.userAgreementLink);
                pubAppObj.put("offerLink", pubApp.offerLink);
                pubAppObj.put("shopLink", pubApp.shopLink);
                pubAppObj.put("inviteLink", pubApp.inviteLink);
                pubAppObj.put("mineLink", pubApp.mineLink);
                pubAppObj.put("wallLink", pubApp.wallLink);
                pubAppObj.put("shareLinks", pubApp.shareLinks);
                pubAppObj.put("goldCoinRecordLinks", pubApp.goldCoinRecordLinks);
                pubAppObj.put("googleAuthClientId", pubApp.googleAuthClientId);
                pubAppObj.put("afTempId", pubApp.afTempId);
                pubAppObj.put("afDevKey", pubApp.afDevKey);
                pubAppObj.put("fbState", pubApp.fbState);
                pubAppObj.put("adjoeKey", pubApp.adjoeKey);
                pubAppObj.put("ironsourceKey", pubApp.ironsourceKey);
                pubAppObj.put("tapjoyKey", pubApp.tapjoyKey);
                pubAppObj.put("tapjoyName", pubApp.tapjoyName);
                pubAppObj.put("oksKey", pubApp.oksKey);
                pubAppObj.put("oksAdId", pubApp.oksAdId);
                pubAppObj.put("okGsAdid", pubApp.okGsAdid);
                pubAppObj.put("calnoVexToken", pubApp.calnoVexToken);
                pubAppObj.put("wallInitStats", pubApp.wallInitStats);
                pubAppObj.put("enableTGW", pubApp.enableTGW);
                pubAppObj.put("tgwJsUrl", pubApp.tgwJsUrl);
                pubAppObj.put("tgwallSort", pubApp.tgwallSort);
                pubAppObj.put("tapjoyVideoName", pubApp.tapjoyVideoName);
                pubAppObj.put("twitterClientId", pubApp.twitterClientId);
                pubAppObj.put("telegramToken", pubApp.telegramToken);
                pubAppObj.put("tiktokClientId", pubApp.tiktokClientId);
                pubAppObj.put("tiktokClientSecret", pubApp.tiktokClientSecret);
                pubAppObj.put("twitterLoginTitle", pubApp.twitterLoginTitle);
                pubAppObj.put("telegramLoginTitle", pubApp.telegramLoginTitle);
                pubAppObj.put("tikTokLoginTitle", pubApp.tikTokLoginTitle);
                pubAppObj.put("sdkColor", pubApp.sdkColor);
                pubAppObj.put("newAppUrl", pubApp.newAppUrl);
                pubAppObj.put("appName", pubApp.appName);
                // The key is left out when guidePages is null, which matches the parser leaving
                // the field unset when the key is missing.
                if (pubApp.guidePages != null) {
                    // new JSONArray(Collection) takes the list's entries as they are at this call.
                    pubAppObj.put("guidePages", new JSONArray(pubApp.guidePages));
                }
            }
            jsonObject.put("pubApp", pubAppObj);
            // toString gives compact JSON with no whitespace; JsonFormatter.formatJson can indent
            // it for display.
            return jsonObject.toString();
        } catch(Exception e) {
            e.printStackTrace();
        }
        // Failure here is an empty string, not null as in the parse methods.
        return "";
    }

    /**
     * Counterpart of fillReturnData, writing the same six keys. It declares JSONException so that
     * a failure lands in the caller's catch.
     */
    public static void putReturnData(PlayReturnData returnData, JSONObject json) throws JSONException {
        json.put("code", returnData.code);
        json.put("msg", returnData.msg);
        json.put("status", returnData.status);
        json.put("rid", returnData.rid);
        json.put("ename", returnData.ename);
        json.put("m", returnData.m);
    }

    /**
     * JSON 转 UserInfo
     */
    public static PlaySdkUserInfoData jsonToUserInfo(JSONObject json) {
        // json must be non-null. Both callers pass an object they have checked or just built.
        // Missing keys become "" for strings and 0 for numbers; balance and expend are read as
        // strings, so a numeric 12.5 becomes "12.5".
        String uid = json.optString("uid", "");
        String name = json.optString("name", "");
        String id = json.optString("id", "");
        String email = json.optString("email", "");
        String puid = json.optString("puid", "");
        String avatar = json.optString("avatar", "");
        String locale = json.optString("locale", "");
        String balance = json.optString("balance", "");
        String expend = json.optString("expend", "");
        // These are read as long, so a fractional value such as 1.9, or the string "1.9", becomes
        // 1.
        long total = json.optLong("total", 0);
        long lastExchangeTime = json.optLong("lastExchangeTime", 0);
        int gender = json.optInt("gender", 0);
        int newUser = json.optInt("newUser", 0);
        int media = json.optInt("media", 0);
        int newUserReward = json.optInt("newUserReward", 0);
        int isMessage = json.optInt("isMessage", 0);
        int novelAbType = json.optInt("novelAbType", 0);
        String newUserRate = json.optString("newUserRate", "");
        String minExchange = json.optString("minExchange", "");
        String symbol = json.optString("symbol", "");
        int preferStatus = json.optInt("preferStatus", 0);
        int cks = json.optInt("cks", 0);
        int playIntegrityState = json.optInt("playIntegrityState", 0);
        int vip = json.optInt("vip", 0);
        int isShowOffer = json.optInt("isShowOffer", 0);
        String pubAppId = json.optString("pubAppId", "");
        String createTime = json.optString("createTime", "");
        String region = json.optString("region", "");
        String emMedSource = json.optString("emMedSource", "");
        String agency = json.optString("agency", "");
        String campaign = json.optString("campaign", "");

        // All values are read before the object is created, so a read failure never leaves a
        // partly filled user.
        PlaySdkUserInfoData user = new PlaySdkUserInfoData();
        user.setUid(uid);
        user.setName(name);
        user.setId(id);
        user.setEmail(email);
        user.setPuid(puid);
        user.setAvatar(avatar);
        user.setLocale(locale);
        user.setBalance(balance);
        user.setExpend(expend);
        user.setTotal(total);
        user.setLastExchangeTime(lastExchangeTime);
        user.setGender(gender);
        user.setNewUser(newUser);
        user.setMedia(media);
        user.setNewUserReward(newUserReward);
        user.setIsMessage(isMessage);
        user.setNewUserRate(newUserRate);
        user.setMinExchange(minExchange);
        user.setSymbol(symbol);
        user.setNovelAbType(novelAbType);
        user.setPreferStatus(preferStatus);
        user.setCks(cks);
        user.setPubAppId(pubAppId);
        user.setCreateTime(createTime);
        user.setRegion(region);
        user.setEmMedSource(emMedSource);
        user.setAgency(agency);
        user.setCampaign(campaign);
        user.setPlayIntegrityState(playIntegrityState);
        user.setVip(vip);
        user.setIsShowOffer(isShowOffer);
        return user;
    }

    /**
     * UserInfo 转 JSON
     */
    public static String userInfoToJson(PlaySdkUserInfoData user) {
        // Writes the 31 keys that jsonToUserInfo reads. A null user fails inside the try, and the
        // method returns "".
        JSONObject json = new JSONObject();
        try {
            json.put("uid", user.getUid());
            json.put("name", user.getName());
            json.put("id", user.getId());
            json.put("email", user.getEmail());
            json.put("puid", user.getPuid());
            json.put("avatar", user.getAvatar());
            json.put("gender", user.getGender());
            json.put("locale", user.getLocale());
            json.put("balance", user.getBalance());
            json.put("expend", user.getExpend());
            json.put("total", user.getTotal());
            json.put("newUser", user.getNewUser());
            json.put("media", user.getMedia());
            json.put("newUserReward", user.getNewUserReward());
            json.put("newUserRate", user.getNewUserRate());
            json.put("minExchange", user.getMinExchange());
            json.put("symbol", user.getSymbol());
            json.put("lastExchangeTime", user.getLastExchangeTime());
            json.put("isMessage", user.getIsMessage());
            json.put("novelAbType", user.getNovelAbType());
            json.put("preferStatus", user.getPreferStatus());
            json.put("cks", user.getCks());
            json.put("playIntegrityState", user.getPlayIntegrityState());
            json.put("vip", user.getVip());
            json.put("isShowOffer", user.getIsShowOffer());

            json.put("pubAppId", user.getPubAppId());
            json.put("createTime", user.getCreateTime());
            json.put("region", user.getRegion());
            json.put("emMedSource", user.getEmMedSource());
            json.put("agency", user.getAgency());
            json.put("campaign", user.getCampaign());

            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }





    /**
     * Like parseLogin, this returns null for empty or unparsable text or a missing "data" object.
     * Otherwise it fills the status fields and a ReceiveAwardTimeData whose strings default to "".
     */
    public static PlayBaseReceiveAwardTimeData parseReceiveAwardTime(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            PlayBaseReceiveAwardTimeData initData = new PlayBaseReceiveAwardTimeData();
            JSONObject jsonObject = new JSONObject(json);
            fillReturnData(jsonObject, initData);
            JSONObject dataObj = jsonObject.optJSONObject("data");
            // The copied status fields are discarded along with the object when data is absent.
            if (dataObj == null) return null;
            String multiple = dataObj.optString("multiple", "");
            String mgold = dataObj.optString("mgold", "");
            String gold = dataObj.optString("gold", "");
            String cashCoupon = dataObj.optString("cashCoupon", "");
            int fistReward = dataObj.optInt("fistReward", 0);
            // offerNum falls back to -1 while fistReward falls back to 0, so a missing offerNum
            // can be told apart from a value of 0.
            int offerNum = dataObj.optInt("offerNum", -1);
            PlayBaseReceiveAwardTimeData.ReceiveAwardTimeData data = new PlayBaseReceiveAwardTimeData.ReceiveAwardTimeData();
            data.multiple = multiple;
            data.mgold = mgold;
            data.gold = gold;
            data.fistReward = fistReward;
            data.offerNum = offerNum;
            data.cashCoupon = cashCoupon;
            initData.data = data;
            return initData;
        } catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }





    /**
     * Converts a list of {@link PlayTimeData.TimeDays} objects into a JSON string representation.
     *
     * @param timeDaysList The list to be converted.
     * @return A JSON string representing the list, or null if the list is null, empty, or conversion fails.
     */
    public static String timeDaysToJson(ArrayList<PlayTimeData.TimeDays> timeDaysList) {
        // Callers never receive "[]" from this method; an empty list gives null, the same as a
        // null list.
        if (timeDaysList == null) {
            return null;
        }
        if (timeDaysList.isEmpty()) {
            return null;
        }
        try {
            JSONArray jsonArray = new JSONArray();
            // Each element becomes an object with nine keys, the same set timeDataToJson writes
            // under taskDays. A null element throws NullPointerException, which is not a
            // JSONException and so is not caught here.
            for (int i = 0; i < timeDaysList.size(); i++) {
                JSONObject jsonObj = new JSONObject();
                PlayTimeData.TimeDays days = timeDaysList.get(i);
                jsonObj.put("step", days.getStep());
                jsonObj.put("day", days.getDay());
                jsonObj.put("dur", days.getDur());
                jsonObj.put("startTime", days.getStartTime());
                jsonObj.put("endTime", days.getEndTime());
                jsonObj.put("status", days.getStatus());
                jsonObj.put("progress", days.getProgress());
                jsonObj.put("completeTime", days.isCompleteTime());
                jsonObj.put("completeHttp", days.isCompleteHttp());
                jsonArray.put(jsonObj);
            }
            return jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Converts a PlayTimeData object into a JSONObject.
     *
     * @param timeData The PlayTimeData object to convert.
     * @return A JSONObject representing the timeData, or null if timeData is null or an error occurs.
     */
    public static JSONObject timeDataToJson(PlayTimeData timeData) {
        if (timeData == null) {
            return null;
        }
        try {
            // Unlike timeDaysToJson, this returns the JSONObject itself, so the caller can add
            // keys or nest it before calling toString.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", timeData.getUserId());
            jsonObject.put("offerId", timeData.getOfferId());
            jsonObject.put("tid", timeData.getTid());
            jsonObject.put("packageNames", timeData.getPackageNames());
            jsonObject.put("avatar", timeData.getAvatar());
            jsonObject.put("clickTime", timeData.getClickTime());
            jsonObject.put("dayDuration", timeData.getDayDuration());
            jsonObject.put("allTime", timeData.getAllTime());
            jsonObject.put("playing", timeData.getPlaying());
            jsonObject.put("complete", timeData.isComplete());
            jsonObject.put("timeOut", timeData.isTimeOut());
            jsonObject.put("reportOpenOfferApp", timeData.getReportOpenOfferApp());

            // Serialize the task days
            ArrayList<PlayTimeData.TimeDays> timeDays = timeData.getTaskDays();
            // taskDays is left out entirely when the list is null or empty, so a reader has to
            // treat a missing key as having no days.
            if (timeDays != null && !timeDays.isEmpty()) {
                JSONArray taskDaysArray = new JSONArray();
                for (int i = 0; i < timeDays.size(); i++) {
                    PlayTimeData.TimeDays days = timeDays.get(i);
                    JSONObject dayObj = new JSONObject();
                    dayObj.put("step", days.getStep());
                    dayObj.put("day", days.getDay());
                    dayObj.put("dur", days.getDur());
                    dayObj.put("startTime", days.getStartTime());
                    dayObj.put("endTime", days.getEndTime());
                    dayObj.put("progress", days.getProgress());
                    dayObj.put("status", days.getStatus());
                    dayObj.put("completeTime", days.isCompleteTime());
                    dayObj.put("completeHttp", days.isCompleteHttp());
                    taskDaysArray.put(dayObj);
                }
                jsonObject.put("taskDays", taskDaysArray);
            }
            return jsonObject;
        } catch (Exception e) {
            // Catches every Exception, so a null element in taskDays gives null here, whereas
            // timeDaysToJson lets the same NullPointerException escape.
            e.printStackTrace();
        }
        return null;
    }



}
