/*
 * Sets the host's IP-check texts on the PlaySDk singleton, then adds an OkSdkView fragment to a
 * bare activity. It calls showIpError directly and reads the overlay's visibility and texts. The
 * @After clears the texts because the singleton keeps them for later tests.
 */
package com.dorvivia.app.appcamp;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.sdkview.OkSdkView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The texts that the host sets for the IP check show on the wall's overlay when the check fails. */
@RunWith(RobolectricTestRunner.class)
public class IpCheckOverlayTest extends AppTestBase {

    @After
    public void clearTheHostsTexts() {
        // Passes zeros and nulls so the texts this test set do not stay on the singleton for the
        // next test.
        PlaySDk.getInstance().setIpCheckDialogData(0, null, null, 0);
    }

    @Test
    public void theHostsTextsShowOnTheOverlay() {
        PlaySDk.getInstance().setIpCheckDialogData(1, "This network can't open the wall", "Check again", 5);
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        OkSdkView wall = OkSdkView.newInstance();
        // commitNow adds the fragment at once, so its views exist before showIpError is called.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, wall).commitNow();

        // What the IP check's failing answer calls.
        wall.showIpError();
        assertEquals(View.VISIBLE, wall.ipRootView.getVisibility());
        assertEquals("This network can't open the wall", wall.ipMessageView.getText().toString());
        assertEquals("Check again", wall.ipRetryButton.getText().toString());
    }
}
