/*
 * Checks that, with wallInitStats set to "2", all three wall entry points show the Gamify wall:
 * the main screen's wall tab, the page's oks and GS buttons, and a wall deep link. Each test logs
 * in first, then reads the shown wall's text to see which placement it shows.
 */
package com.callevex.play.sdk.manager.wall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.callevex.play.sdk.R;
import com.callevex.play.sdk.activity.PlayMetActivity;
import com.callevex.play.sdk.sdkview.OkSdkView;
import com.dorvivia.app.appcamp.activity.MainActivity;
import com.gamify.space.component.GamifyWallScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Gamify offer wall (wallInitStats "2"): the wall tab, the pages' buttons and a wall link. */
@RunWith(RobolectricTestRunner.class)
public class GamifyWallTest extends WallTestBase {

    @Before
    public void gamifyWall() {
        // Changes the setting through changePubApp before every test, so each one starts with the
        // Gamify wall chosen.
        changePubApp(pubApp -> pubApp.wallInitStats = "2");
    }

    @Test
    public void theWallTabShowsTheWallFragmentAndHandsItResults() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 2 of the main adapter's fragments is the wall tab. Its webFragment is added later,
        // hence the await.
        OkSdkView tab = (OkSdkView) main.adapter.fragments[2];
        await("the wall fragment", () -> tab.webFragment != null && tab.webFragment.isAdded());
        View root = tab.requireView().findViewById(R.id.play_sdk_fragment_id_okspin_root);
        assertEquals(View.VISIBLE, root.getVisibility());
        assertEquals("Gamify wall: appcamp-oks-wall", text(root));

        // An activity result sent to the main screen reaches the wall, which appends the request
        // code 7 and the result code -1, the value of RESULT_OK.
        shadowOf(main).callOnActivityResult(7, Activity.RESULT_OK, new Intent());
        assertEquals("Gamify wall: appcamp-oks-wall (result 7,-1)", text(root));
    }

    @Test
    public void pagesOpenTheOksAndGsWalls() {
        login();
        page.openOks();
        assertEquals("Gamify wall: appcamp-oks-wall", text(awaitScreen(GamifyWallScreen.class)));
        page.openOkGS();
        assertEquals("Gamify wall: appcamp-oks-gs-wall", text(awaitScreen(GamifyWallScreen.class)));
    }

    @Test
    public void aParkedWallLinkOpensOnTheMainScreen() {
        login();
        // PlayMetActivity receives the link first. The wall only opens once MainActivity is
        // created afterwards.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("appcamp://wall?gamify_placement=appcamp-oks-gs-wall"));
        Robolectric.buildActivity(PlayMetActivity.class, link).setup();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("Gamify wall: appcamp-oks-gs-wall", text(awaitScreen(GamifyWallScreen.class)));
    }
}
