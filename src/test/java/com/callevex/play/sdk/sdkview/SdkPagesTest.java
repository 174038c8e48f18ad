/*
 * Checks that each tab of the main screen and each extra SDK view loads a page that the backend
 * really serves. Each view's last loaded URL is fetched with a real HTTP request and must answer
 * 200. The five tabs are added one at a time to a single activity and matched, by index, against
 * the page names expected after the init data's base URL. The share and gold-coin views are
 * started by hand, and the Telegram sign-in URL is built and fetched the same way.
 */
package com.callevex.play.sdk.sdkview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.activity.PlayLoginActivity;
import com.dorvivia.app.appcamp.AppTestBase;
import com.dorvivia.app.appcamp.fragment.BlankFragment2;
import com.dorvivia.app.appcamp.fragment.BlankFragment4;
import com.dorvivia.app.appcamp.fragment.BlankFragment5;
import com.dorvivia.app.appcamp.fragment.BlankFragment6;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;

/** Each tab of the main screen and each SDK view loads a page that the backend serves. */
@RunWith(RobolectricTestRunner.class)
public class SdkPagesTest extends AppTestBase {

    /**
     * PlaySDk is a singleton, so holding it in a static field shares the same instance across
     * tests.
     */
    private static final PlaySDk sdk = PlaySDk.getInstance();

    /** The URL that the view's WebView was given, after it answered 200. */
    private static String servedPage(SdkView view) throws Exception {
        assertNotNull(view);
        // The URL comes from the WebView's shadow, so it is the last one load was called with,
        // whichever came first.
        String url = shadowOf(view.webView).getLastLoadedUrl();
        assertNotNull(url);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The URL is the failure message, so a failing page names itself.
        assertEquals(url, 200, connection.getResponseCode());
        connection.disconnect();
        return url;
    }

    @Test
    public void everyTabAndSdkViewLoadsAServedPage() throws Exception {
        assertEquals("ok", loginNoView());

        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        // The tabs of the main screen, as MainActivity builds them.
        Fragment[] tabs = {new BlankFragment2(), sdk.loadWallView(activity), new BlankFragment4(), new BlankFragment5(),
                new BlankFragment6()};
        String base = sdk.loadInitData().base;
        // Order matters: pages[i] is the page expected for tabs[i], so the wall view at index 1
        // must load wall.html.
        String[] pages = {"offer.html", "wall.html", "invite.html", "shop.html", "mine.html"};
        for (int i = 0; i < tabs.length; i++) {
            // commitNow attaches the fragment at once, so its view and web view exist before the
            // next line reads them.
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs[i]).commitNow();
            // Each tab must expose a public field named sdkView; getField finds only public fields
            // and throws otherwise.
            SdkView view = (SdkView) tabs[i].getClass().getField("sdkView").get(tabs[i]);
            // The vv query parameter is cut off before comparing: "base/offer.html?vv=7" becomes
            // "base/offer.html".
            assertEquals(base + pages[i], servedPage(view).replaceAll("\\?vv=.*", ""));
        }

        for (SdkView view : new SdkView[]{sdk.loadShareView(activity), sdk.loadGoldCoinRecordView(activity)}) {
            // These views are never attached as tabs, so onStart is called directly to make them
            // load their page.
            view.onStart();
            servedPage(view);
        }

        // The Telegram sign-in page: the base followed by "#/telegramlogin".
        PlayLoginActivity screen = Robolectric.buildActivity(PlayLoginActivity.class).get();
        // Only the URL is built here; the activity is not set up, so its screen never runs.
        String telegram = screen.buildLoginUrl(sdk.loadInitData(), PlayLoginActivity.REQUEST_TELEGRAM);
        HttpURLConnection connection = (HttpURLConnection) new URL(telegram).openConnection();
        assertEquals(200, connection.getResponseCode());
    }
}
