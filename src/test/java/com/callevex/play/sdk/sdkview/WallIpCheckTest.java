/*
 * Checks the wall tab's IP check, first passing, then failing, then passing again on Retry. The
 * stored pubApp is set to wall status "2" before the wall view is made, so the view is made with
 * the check. The backend is made to fail the check only for the pause and resume in the middle.
 * The flag is cleared before Retry is pressed, so the retry passes.
 */
package com.callevex.play.sdk.sdkview;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.entity.PlayInitData;
import com.callevex.play.sdk.manager.SharedPrefsHelper;
import com.dorvivia.app.appcamp.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


import host.Device;

/** The wall tab's IP check (OkSdkView, wall status "2"): run on every resume and on Retry. */
@RunWith(RobolectricTestRunner.class)
public class WallIpCheckTest extends AppTestBase {

    private static final PlaySDk sdk = PlaySDk.getInstance();

    @Test
    public void passedCheckHidesTheOverlayAndFailedShowsRetry() {
        // Init data must be stored before login and before it is edited below.
        await("the init data", () -> sdk.loadInitData() != null);
        // The app's own init may still be answered: it would store the init data again.
        Device.settle(1000);
        assertEquals("ok", loginNoView());
        PlayInitData init = SharedPrefsHelper.getInitData();
        // Saving status "2" before loadWallView runs is what makes the view an OkSdkView with the
        // IP check.
        init.pubApp.wallInitStats = "2";
        SharedPrefsHelper.saveInitData(init);

        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        OkSdkView wall = (OkSdkView) sdk.loadWallView(controller.get());
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, wall).commitNow();
        // The loading view turning INVISIBLE marks the end of a check, whether it passed or
        // failed.
        await("the IP check", () -> wall.ipLoadingView.getVisibility() == View.INVISIBLE);
        // A passed check removes the overlay entirely, which is GONE rather than INVISIBLE.
        assertEquals(View.GONE, wall.ipRootView.getVisibility());

        // The try/finally clears the failure flag even if an assertion below fails, so later tests
        // see a passing check.
        backend.setIpCheckFails(true);
        try {
            // Pausing and resuming runs the check again, this time against the failing backend.
            controller.pause().resume();
            await("the failed IP check", () -> wall.ipRootView.getVisibility() == View.VISIBLE
                    && wall.ipLoadingView.getVisibility() == View.INVISIBLE);
            assertEquals("Retry", wall.ipRetryButton.getText().toString());
        } finally {
            backend.setIpCheckFails(false);
        }
        // The flag is already cleared, so this retry passes and the overlay is removed again.
        wall.ipRetryButton.performClick();
        await("the passed retry", () -> wall.ipRootView.getVisibility() == View.GONE);
    }
}
