/*
 * Starts share intents from whatever context or activity is available, and reports back to the
 * pages only in shareInvite. shareText builds a plain-text ACTION_SEND inside a chooser, and
 * shareInvite and openInviteUrl both reuse it. shareFacebook builds link content and shows the
 * dialog on the UI thread of the current activity.
 */
package com.callevex.play.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.manager.ActivityLifecycleManager;
import com.callevex.play.sdk.manager.SdkViewManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

/**
 * Sharing for the JS bridge: the system share sheet, and Facebook link sharing.
 */
public class ShareUtils {

    /**
     * Shares the invite link through the share sheet. With callback the link also goes back to
     * the pages: resultShareBase({"key":"link","base":link}).
     */
    public static void shareInvite(Context context, String link, boolean callback) {
        // shareText's result is ignored, so the callback below is sent whether or not the share
        // sheet opened.
        shareText(context, link, null);
        if (callback) {
            SdkViewManager.sendConfig(true, "link", link);
        }
    }

    /**
     * Sends text with ACTION_SEND through the share sheet, followed by url on its own line when
     * one is given. False when empty or when no app takes it.
     */
    public static boolean shareText(Context context, String text, String url) {
        if (context == null || TextUtils.isEmpty(text)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // For example, text "Hi" with url "U" shares "Hi\nU", and an empty url shares "Hi" alone.
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(url) ? text : text + "\n" + url);
        // The chooser shows the app picker every time instead of using a remembered default; the
        // null title leaves the system's own title.
        intent = Intent.createChooser(intent, null);
        // The flag goes on the chooser intent, the one actually started, so a non-activity context
        // works.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            PlayLog.logError("shareText failed", e);
            return false;
        }
    }

    /**
     * Shows the Facebook share dialog for url, with text as the quote, over the current activity.
     * False without an activity or url. The result is not reported (PlayShareActivity does that
     * for shareFacebookForAct).
     */
    public static boolean shareFacebook(String text, String url) {
        // The dialog needs an activity rather than the application context, so it uses the one the
        // lifecycle manager reports as current.
        final Activity activity = ActivityLifecycleManager.InstanceHolder.get().getCurrentActivity();
        if (activity == null || TextUtils.isEmpty(url)) {
            return false;
        }
        final ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .setQuote(text)
                .build();
        // The dialog is shown through runOnUiThread, so the method works off the UI thread; true
        // only means the dialog was scheduled, not that it appeared.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ShareDialog.show(activity, content);
                } catch (Exception e) {
                    PlayLog.logError("facebook share failed", e);
                }
            }
        });
        return true;
    }

    /**
     * Shares an invite url the page already has, through the share sheet.
     */
    public static void openInviteUrl(String url) {
        // Uses the SDK's application context, so the NEW_TASK flag in shareText is what lets the
        // chooser start.
        shareText(PlaySDk.getInstance().loadContext(), url, null);
    }
}
