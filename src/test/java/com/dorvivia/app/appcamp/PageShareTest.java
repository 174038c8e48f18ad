/*
 * Each test logs in, opens the SDK's task-center view in a bare activity, and takes the JavaScript
 * bridge registered on its WebView. The tests then call bridge methods directly, as the page's
 * script would. Shared text is read from the chooser intent the app started, and answers to the
 * page are read as the last JavaScript the WebView evaluated.
 */
package com.dorvivia.app.appcamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.manager.SharedPrefsHelper;
import com.callevex.play.sdk.manager.push.PushDispatcher;
import com.callevex.play.sdk.sdkview.SdkView;
import com.callevex.play.sdk.utils.Base64Utils;
import com.callevex.play.sdk.webview.PlayJavaScriptInterface;
import com.callevex.play.sdk.webview.WebViewUtils;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;


/**
 * A page of the SDK shares through its bridge: the invite link, and a text with its link; a push
 * reaches the page.
 */
@RunWith(RobolectricTestRunner.class)
public class PageShareTest extends AppTestBase {

    private SdkView page;
    private PlayJavaScriptInterface bridge;

    @Before
    public void openTheInvitePage() {
        assertEquals("ok", loginNoView());
        Activity activity = Robolectric.setupActivity(Activity.class);
        page = PlaySDk.getInstance().loadTaskCenterView(activity);
        activity.setContentView(page);
        // Robolectric's shadow WebView keeps the objects passed to addJavascriptInterface, so the
        // bridge is fetched by the name the SDK registered it under.
        bridge = (PlayJavaScriptInterface) shadowOf(page.webView).getJavascriptInterface(WebViewUtils.JS_INTERFACE_NAME);
    }

    /** The text that the app handed to the system's share sheet. */
    private static String sharedText() {
        // getNextStartedActivity takes the next started intent off the queue. Each call therefore
        // reads one share, and two shares in one test read their own intents in order.
        Intent chooser = shadowOf(App.instance).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and the text sits on that inner
        // intent.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void anInviteLinkGoesToTheShareSheetAndBackToThePage() throws Exception {
        bridge.loadInviteCallback();
        String link = sharedText();
        assertTrue(link, link.startsWith("https://app.adjust.com/ADJUST_TRACKER_TOKEN?deep_link=appcamp%3A%2F%2Fappstart"));
        // The label is everything after "&label=" (7 characters), Base64-decoded into JSON. It
        // must carry the logged-in user's uid.
        JSONObject label = new JSONObject(new String(Base64Utils.decode(link.substring(link.indexOf("&label=") + 7))));
        assertEquals(SharedPrefsHelper.getUid(), label.getString("uid"));

        // The answer reaches the WebView after the share, so the test waits for any evaluated
        // script before comparing it with the share-result call for key "link" and the shared
        // link.
        await("the page's answer", () -> shadowOf(page.webView).getLastEvaluatedJavascript() != null);
        assertEquals(WebViewUtils.buildShareResultScript(new JSONObject().put("key", "link").put("base", link).toString()),
                shadowOf(page.webView).getLastEvaluatedJavascript());
    }

    @Test
    public void aPushReachesThePageWithItsTextAsSent() throws Exception {
        PushDispatcher.InstanceHolder.get().dispatch(new HashMap<>(Map.of("title", "Don't miss it")), null, null, false);
        await("the push on the page", () -> shadowOf(page.webView).getLastEvaluatedJavascript() != null);
        String script = shadowOf(page.webView).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("javascript:obtainPushMsg("));
        // The argument is the text between the first "(" and the last ")", a quoted JSON string.
        // JSONTokener unquotes it into JSON text, which is parsed again, so the apostrophe in the
        // title must survive both steps.
        String argument = script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'));
        assertEquals("Don't miss it", new JSONObject((String) new JSONTokener(argument).nextValue()).getString("title"));
    }

    @Test
    public void aTextIsSharedWithItsLinkOrAlone() {
        // With a link, the text and the link are joined by a newline. Without one, the text is
        // shared alone. Both calls answer true.
        assertTrue(bridge.shareText("Play with me", "https://appcamp.test/i/42"));
        assertEquals("Play with me\nhttps://appcamp.test/i/42", sharedText());
        assertTrue(bridge.shareText("Play with me"));
        assertEquals("Play with me", sharedText());
    }
}
