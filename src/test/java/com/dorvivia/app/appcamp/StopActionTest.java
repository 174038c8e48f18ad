/*
 * Creates PlaySdkService with Robolectric, takes the last notification it passed to
 * startForeground, and destroys the service. The test reads that notification's actions first with
 * the default setting, then after setReceptionShowStopBtn(true). The @After resets the setting
 * because the singleton keeps it.
 */
package com.dorvivia.app.appcamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;

import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.service.PlaySdkService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** The SDK service's notification offers "Quit" only when the host asked for it. */
@RunWith(RobolectricTestRunner.class)
public class StopActionTest extends AppTestBase {

    @After
    public void noStopAction() {
        PlaySDk.getInstance().setReceptionShowStopBtn(false);
    }

    private static Notification serviceNotification() {
        // Only create() runs, so the test relies on the foreground notification being posted
        // during onCreate. Destroying the service lets the second call build a fresh one that
        // reads the changed setting.
        ServiceController<PlaySdkService> service = Robolectric.buildService(PlaySdkService.class).create();
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        service.destroy();
        return notification;
    }

    @Test
    public void quitIsOfferedOnlyWhenTheHostAsks() {
        // Without the stop action, the actions array is null, not empty.
        assertNull(serviceNotification().actions);

        PlaySDk.getInstance().setReceptionShowStopBtn(true);
        Notification.Action[] actions = serviceNotification().actions;
        assertEquals(1, actions.length);
        assertEquals("Quit", actions[0].title.toString());
    }
}
