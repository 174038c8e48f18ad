/*
 * Starts StartActivity with ProcessExit installed and waits for the dialog about missing Play
 * services. It then cancels that dialog and expects a ProcessExit from the looper, with a toast
 * starting "no Google-service". ProcessExit is removed in @After whether or not the test passed.
 */
package com.dorvivia.app.appcamp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.dorvivia.app.appcamp.activity.StartActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.ProcessExit;

/** On a device without Google Play services (Robolectric's own), the start screen ends the app. */
@RunWith(RobolectricTestRunner.class)
public class NoPlayServicesStartTest extends AppTestBase {

    @After
    public void releaseExit() {
        ProcessExit.remove();
    }

    @Test
    public void theStartScreenShowsGooglesDialogAndCancellingEndsTheApp() {
        ProcessExit.install();
        Robolectric.buildActivity(StartActivity.class).setup();
        await("the Google dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        try {
            dialog.cancel();
            // Dialog.cancel posts its cancel message instead of calling the listener directly, so
            // the exit is thrown only when the looper runs it. Reaching fail means the app kept
            // running.
            shadowOf(Looper.getMainLooper()).idle();
            fail("the app should have ended");
        } catch (ProcessExit exit) {
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("no Google-service"));
        }
    }
}
