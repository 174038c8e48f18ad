/*
 * Checks the three walls that the page bridge opens: the adjoe wall, the ironSource interstitial
 * and the survey wall. Each test logs in first, calls the bridge, then waits for the wall's screen
 * to be started. The interstitial test closes the first screen and opens another, so the second
 * open works only if a new ad was loaded after the close. The survey test without a token expects
 * a toast and no survey screen.
 */
package com.callevex.play.sdk.manager.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.callevex.play.sdk.manager.SharedPrefsHelper;
import com.ironsource.mediationsdk.InterstitialScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ai.calnovex.sdk.SurveyWallScreen;
import host.Device;
import io.adjoe.sdk.AdjoeOfferwallScreen;

/** The adjoe wall, the ironSource interstitial and the survey wall that a page opens. */
@RunWith(RobolectricTestRunner.class)
public class PageWallsTest extends WallTestBase {

    @Test
    public void openAdjShowsTheAdjoeWall() {
        login();
        page.openAdj();
        awaitScreen(AdjoeOfferwallScreen.class);
    }

    @Test
    public void openIsShowsAnInterstitialAndTheNextOneLoadsWhenItCloses() {
        login();
        // A running host activity is set up before the interstitial is asked for, and it stays up
        // for both opens.
        Robolectric.buildActivity(Activity.class).setup();
        page.openIS();
        // Finishing the screen stands in for the user closing the ad; the second open below
        // depends on that close.
        awaitScreen(InterstitialScreen.class).finish();
        // The user closed it: the next one loads.
        Device.settle(500);
        page.openIS();
        awaitScreen(InterstitialScreen.class);
    }

    @Test
    public void openCalnoVexShowsTheUsersSurveys() {
        login();
        page.openCalnoVex();
        // The survey wall's text is built from the stored uid, so the test reads the uid after
        // login to build the text it expects.
        assertEquals("Surveys for " + SharedPrefsHelper.getUid(), text(awaitScreen(SurveyWallScreen.class)));
    }

    @Test
    public void openCalnoVexWithoutATokenSaysItIsNotEnabled() {
        login();
        // An empty token in the stored init data is the case the bridge refuses.
        changePubApp(pubApp -> pubApp.calnoVexToken = "");
        page.openCalnoVex();
        await("the toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals("this activity is not enabled", ShadowToast.getTextOfLatestToast());
        Intent started;
        // Drains every started intent; none of them may name the survey wall screen.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertFalse(started.toString(), SurveyWallScreen.class.getName().equals(started.getComponent().getClassName()));
        }
    }
}
