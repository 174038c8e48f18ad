/*
 * Tracks live SDK web views in a shared list of soft references and pushes JavaScript into them.
 * The createSdkView overloads resolve a Context from a fragment or activity, build the view for a
 * numeric type and register it through addSdkView, and removeSdkView drops one entry. The send
 * methods walk the list, skip cleared references and run a script built by WebViewUtils in each
 * remaining view. They catch failures per view, so one bad view does not stop the rest.
 */
package com.callevex.play.sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.fragment.app.Fragment;

import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.activity.interfaces.IPlayWebLoginListener;
import com.callevex.play.sdk.sdkview.GoldCoinRecordView;
import com.callevex.play.sdk.sdkview.InviteSdkView;
import com.callevex.play.sdk.sdkview.MineSdkView;
import com.callevex.play.sdk.sdkview.OfferSdkView;
import com.callevex.play.sdk.sdkview.SdkView;
import com.callevex.play.sdk.sdkview.ShareSdkView;
import com.callevex.play.sdk.sdkview.ShopSdkView;
import com.callevex.play.sdk.sdkview.UrlSdkView;
import com.callevex.play.sdk.sdkview.WallSdkView;
import com.callevex.play.sdk.sdkview.WebLoginSdkView;
import com.callevex.play.sdk.utils.PlayLog;
import com.callevex.play.sdk.webview.WebViewUtils;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SdkViewManager {

    /**
     * Soft references let views be reclaimed under memory pressure; an entry whose view was
     * cleared stays in the list, and removeSdkView cannot match it, so every loop checks get() for
     * null.
     */
    public static List<Reference<SdkView>> sdkViews = new ArrayList<>();

    /**
     * Only type 7 gets the login listener; the other types are built with null. A type outside
     * 0–7 and -1 leaves sdkView null, and that null is still passed to addSdkView and returned.
     */
    public static SdkView createSdkView(Context context,int type,IPlayWebLoginListener iPlayWebLoginListener){

        SdkView sdkView = null;
        // type selects which view is built; unknown types yield null
        switch (type){
            case 0:{
                sdkView  = new OfferSdkView(context,null);
                break;
            }
            case 1:{
                sdkView  = new WallSdkView(context,null);
                break;
            }
            case 2:{
                sdkView  = new ShopSdkView(context,null);
                break;
            }
            case 3:{
                sdkView  = new InviteSdkView(context,null);
                break;
            }
            case 4:{
                sdkView  = new MineSdkView(context,null);
                break;
            }
            case 5:{
                sdkView  = new ShareSdkView(context,null);
                break;
            }
            case 6:{
                sdkView  = new GoldCoinRecordView(context,null);
                break;
            }
            case 7:{
                sdkView  = new WebLoginSdkView(context,iPlayWebLoginListener);
                break;
            }
            case -1:{
                sdkView  = new UrlSdkView(context,null);
                break;
            }
        }


        addSdkView(sdkView);

        return sdkView;
    }

    public static SdkView createSdkView(Fragment fragment,int type){
        // A null fragment yields null without registering anything.
        if(fragment == null)return null;
        Context context = fragment.getContext();
        // An androidx fragment that is not attached has no context, so the SDK-wide context from
        // PlaySDk is used instead.
        if(context == null){
            context = PlaySDk.getInstance().loadContext();
        }
        return createSdkView(context,type,null);
    }

    public static SdkView createSdkView(android.app.Fragment fragment,int type){
        if(fragment == null)return null;

        Context context = null;
        // android.app.Fragment.getContext exists only from API 23; older releases take the hosting
        // activity as the context.
        if(Build.VERSION.SDK_INT >= 23){
            context = fragment.getContext();
        }else{
            context = fragment.getActivity();
        }
        if(context == null){
            context = PlaySDk.getInstance().loadContext();
        }
        return createSdkView(context,type,null);
    }

    public static SdkView createSdkView(Activity activity, int type, IPlayWebLoginListener iPlayWebLoginListener){
        // Finishing or destroyed activities are rejected up front, so no view is built or
        // registered for them.
        if(activity == null || activity.isFinishing() || activity.isDestroyed())return null;
        return createSdkView((Context)activity,type,iPlayWebLoginListener);
    }

    public static void sendConfig(boolean haveParam,String paramKey,String paramValue){
        if(sdkViews == null || sdkViews.isEmpty())return;
        for(int i=0;i<sdkViews.size();i++){

            // The try sits inside the loop, so an exception from one view is printed and the loop
            // moves on to the next index.
            try {

                Reference<SdkView> item = sdkViews.get(i);
                if (item != null && item.get() != null) {

                    // With a parameter the payload is a JSON object, e.g. key "lang" and value
                    // "en" give {"key":"lang","base":"en"}; without one the share-result script
                    // gets an empty string.
                    if (haveParam) {
                        SdkView sdkView = item.get();

                        JSONObject paramsObject = new JSONObject();
                        paramsObject.put("key", paramKey);
                        paramsObject.put("base", paramValue);

                        sdkView.runScript(WebViewUtils.buildShareResultScript(paramsObject.toString()));
                    } else {
                        item.get().runScript(WebViewUtils.buildShareResultScript(""));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public static void sendParams(Map<String, String> params){
        if(sdkViews == null || sdkViews.isEmpty())return;
        for(int i=0;i<sdkViews.size();i++){
            try {

                Reference<SdkView> item = sdkViews.get(i);
                if (item != null && item.get() != null) {

                    SdkView sdkView = item.get();

                    JSONObject paramsObject = new JSONObject();
                    // A null map still sends a push message, with an empty JSON object {} as its
                    // body.
                    if (params != null) {
                        for (Map.Entry<String, String> entry: params.entrySet()){
                            paramsObject.put(entry.getKey(),entry.getValue());
                        }
                    }
                    sdkView.runScript(WebViewUtils.buildPushMsgScript(paramsObject.toString()));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void sendMessage(String message){
        if(sdkViews == null || sdkViews.isEmpty())return;
        for(int i=0;i<sdkViews.size();i++){

            try {

                Reference<SdkView> item = sdkViews.get(i);
                if (item != null && item.get() != null) {
                    SdkView sdkView = item.get();
                    // The message text goes straight to the image-result script builder without
                    // being wrapped in JSON.
                    sdkView.runScript(WebViewUtils.buildImgResultScript(message));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static void sendScript(String script){
        if(sdkViews == null || sdkViews.isEmpty())return;
        for(int i=0;i<sdkViews.size();i++){

            try {

                Reference<SdkView> item = sdkViews.get(i);
                if (item != null && item.get() != null) {
                    SdkView sdkView = item.get();
                    // The caller's string is not run as it stands; it is passed as the argument to
                    // the notice script builder.
                    sdkView.runScript(WebViewUtils.buildNoticeScript(script));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers a view at most once, comparing by identity (==) rather than equals. The comparison
     * only looks at live references, so a null argument never counts as present and is wrapped and
     * added.
     */
    public static void addSdkView(SdkView sdkView){

        try {

            boolean exists = false;
            for (int i = 0; i < sdkViews.size(); i++) {

                Reference<SdkView> item = sdkViews.get(i);
                if(item != null && item.get() != null) {

                    if (item.get() == sdkView) {

                        exists = true;
                    }
                }
            }

            PlayLog.logDebugIfEnabled("addSdkView-sdkView:"+sdkView+",have:"+exists);

            if (!exists) {
                // Only a SoftReference is stored, so registering does not by itself keep the view
                // alive.
                sdkViews.add(new SoftReference<>(sdkView));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Removes the entry holding this exact view. index keeps the last match, and addSdkView never
     * adds a live duplicate; a view that is not registered or already cleared leaves index at -1
     * and nothing is removed.
     */
    public static void removeSdkView(SdkView sdkView){
        try {
            int index = -1;
            for (int i = 0; i < sdkViews.size(); i++) {

                Reference<SdkView> item = sdkViews.get(i);
                if(item != null && item.get() != null) {

                    if (item.get() == sdkView) {

                        index = i;
                    }
                }
            }

            PlayLog.logDebugIfEnabled("removeSdkView-sdkView:"+sdkView+",index:"+index);

            if(index >= 0){
                // Passing an int selects List.remove(int index), not remove(Object).
                sdkViews.remove(index);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
