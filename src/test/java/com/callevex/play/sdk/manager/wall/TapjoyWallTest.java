/*
 * Checks the Tapjoy offer wall, opened directly through TapjoyManager and through the page bridge,
 * and the rewarded video that PlaySDk gets ready and plays. Before each test the manager's
 * requesting flag is cleared, because TapjoyManager is a singleton. The video test gathers every
 * listener call into one list. It then asserts that completion was the only one.
 */
package com.callevex.play.sdk.manager.wall;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.listener.PlayVideoInitListener;
import com.callevex.play.sdk.listener.PlayVideoPlayListener;
import com.tapjoy.TJContentScreen;
import com.tapjoy.TJPlacement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The Tapjoy wall that a page opens, and the rewarded video that the host plays. */
@RunWith(RobolectricTestRunner.class)
public class TapjoyWallTest extends WallTestBase {

    /** Each test is a new process: no wall was asked for in the last three seconds. */
    @Before
    public void newProcess() {
        // Without this reset, a request flag left set by an earlier test could make openWall skip
        // its request here.
        TapjoyManager.getInstance().requesting = false;
    }

    @Test
    public void aWallOpenedToShowNowIsShownWhenItsContentIsReady() {
        login();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The final true asks for the wall to be shown as soon as its content is ready, rather
        // than only loaded.
        TapjoyManager.getInstance().openWall(host, "u1", true);
        assertEquals("Tapjoy: Offerwall", text(awaitScreen(TJContentScreen.class)));
    }

    @Test
    public void openTpjFromAPageShowsTheWallPlacement() {
        login();
        Robolectric.buildActivity(Activity.class).setup();
        page.openTpj();
        assertEquals("Tapjoy: Offerwall", text(awaitScreen(TJContentScreen.class)));
    }

    @Test
    public void theVideoGetsReadyAndPlaysToItsEnd() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        // The no-content callback adds to the same list as the play listener, so the final
        // assertion also proves it never fired.
        PlaySDk.getInstance().initTapjoyVideo(host, () -> heard.add("no content"));
        // Playing is only attempted after isTapjoyPlayReady reports true; asking earlier would
        // test a different path.
        await("the video", PlaySDk.getInstance()::isTapjoyPlayReady);

        PlaySDk.getInstance().playTapjoyVideo(new PlayVideoPlayListener() {
            @Override
            public void onLoadIn() {
                heard.add("loading");
            }

            @Override
            public void onVideoError(TJPlacement p, String error) {
                heard.add("error " + error);
            }

            @Override
            public void onVideoComplete(TJPlacement p) {
                heard.add("complete " + p.getName());
            }
        });
        // The video is a started screen like the wall; it is built and shown here so its text can
        // be read.
        Activity video = awaitScreen(TJContentScreen.class);
        assertEquals("Tapjoy: RewardedVideo", text(video));
        // Finishing the screen ends the video, which is what should fire onVideoComplete.
        video.finish();
        await("the completion", () -> !heard.isEmpty());
        // Exactly one entry: no loading, no error and no no-content call came before or after the
        // completion.
        assertEquals("[complete RewardedVideo]", heard.toString());
    }
}
