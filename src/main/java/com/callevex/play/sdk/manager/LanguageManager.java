/*
 * Keeps the SDK's localized text in step with the device language. Once init has passed,
 * onLanguageChanged compares LanguageHelper's language with currentLanguage and calls loadText
 * when it differs. loadText cancels any unfinished load and runs a retry loop on the
 * NetworkSpeedMonitor executor; each try fetches init/lang/v1, caches the parsed JSON and passes
 * it to the language listeners. getLocalizedText then reads text by key from that cache.
 */
package com.callevex.play.sdk.manager;

import android.text.TextUtils;

import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.activity.ActivityLogger;
import com.callevex.play.sdk.http.HttpRequest;
import com.callevex.play.sdk.http.HttpResponse;
import com.callevex.play.sdk.utils.PlayLog;
import com.callevex.play.sdk.utils.dao.LangCacheDao;

import api.StringUtils;

import java.util.Locale;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public class LanguageManager {
    /**
     * The last value seen from LanguageHelper.getLanguage(). The text is loaded again only when that value changes.
     */
    public static String currentLanguage;
    public static final String PRIVACY_POLICY = "privacyPolicy";

    public static final String AND_TEXT = "andText";
    public static final String TERMS_OF_USE = "termsOfUse";
    public static final String I_AGREE_TO_THE = "iAgreeToThe";
    public static final String START_PAGE_MSG = "startPageMsg";
    public static final String COINS_MSG = "coinsMsg";
    public static final String FULL_START_MSG = "fullStartMsg";
    public static final String LOGIN_HINT = "loginHint";
    /**
     * Only the latest load is kept, so a new loadText can cancel the previous one while it still
     * runs.
     */
    public static CancellableTask<Object> loadTask;

    /**
     * 检测语言切换
     * @param locale
     */
    public static void onLanguageChanged(Locale locale) {
        // Before init passes nothing is recorded, so currentLanguage stays as it was and a later
        // call still sees the change.
        if(!PlaySDk.getInstance().checkInitCode()) return;
        PlayLog.logVerbose("local language onChange");
        // The default Locale is replaced only when its language part differs.
        if(locale != null && !Locale.getDefault().getLanguage().equals(locale.getLanguage())){
            Locale.setDefault(locale);
        }
        String language = com.bumptech.glide.LanguageHelper.getLanguage();
        if(!TextUtils.equals(currentLanguage, language)){
            currentLanguage = language;
            PlayLog.logVerbose("local language change initialize loadText");
            loadText();
        }

    }

    /**
     * 加载文本数据
     */
    public static void loadText(){
        if(loadTask != null && !loadTask.isDone()){
            loadTask.cancel(true);
        }
        loadTask = new CancellableTask<Object>(new Callable<Object>() {
            @Override
            public Object call() throws InterruptedException {
                // Tries again every 3 seconds until a non-empty body comes back; Thread.sleep
                // throws InterruptedException if the thread is interrupted, which ends the loop.
                while (true){
                    String langData = fetchLangData(); //如果失败会一直重试，成功则返回了
                    if(!TextUtils.isEmpty(langData)){
                        return langData;
                    }
                    Thread.sleep(3 * 1000l);
                }
            }
        });
        NetworkSpeedMonitor.NetworkSpeedMonitorHolder.getInstance().getExecutor().execute(loadTask);
    }

    public static String fetchLangData(){
        PlayLog.logVerbose("baseUrl5--" + SdkManager.getInstance().getBaseUrl());
        HttpRequest request = new HttpRequest();
        request.url = StringUtils.appendSdkValue(new StringBuilder(), "init/lang/v1");
        HttpResponse response = request.execute();
        if(response.isSuccessful()){
            String resp = response.getBody();
            JSONObject initData = null;
            ActivityLogger.log("initLang success ",resp);
            try{
                // A body that is not JSON leaves initData null, yet it is still saved and
                // broadcast and the raw body returned, so the retry loop stops.
                initData = new JSONObject(resp);
            }catch (JSONException e){
                e.printStackTrace();
            }
            LangCacheDao.saveLangs(initData);
            LangListenerRegistry.notifyLangData(initData);
            // A successful empty body returns "", which isEmpty treats as a failure, so loadText
            // tries again.
            return resp;
        }else {
            PlayLog.logErrorMessage("initLang data load  failed， code:" + response.getCode() + ",msg:" + response.getMessage());
            // null makes the loop in loadText sleep and try again.
            return null;
        }
    }

    /**
     * 获取本地化的文本
     * @param key
     * @return
     */
    public static String getLocalizedText(String key){

        // Returns whatever the cache holds for key; nothing here starts a load.
        String lang = LangCacheDao.getLang(key);
        return lang;
    }


    public static void refreshLanguageCache(){
        // Records the current language without loading, so the next onLanguageChanged reloads only
        // if the language differs from this one.
        currentLanguage = com.bumptech.glide.LanguageHelper.getLanguage();
    }

}
