/*
 * Checks the app's start on a device with Play services. That covers what App hands the SDK, the
 * crash handler, and the start screen's path to the login or main screen. It also covers the
 * notification dialog, the guide pages and the back key. ProcessExit is installed before and
 * removed after each test, so a process exit is thrown as ProcessExit and can be caught. follow
 * walks the start screen, granting what it asks, until a next screen is started.
 */
package com.dorvivia.app.appcamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.activity.PlayEmptyNotificationActivity;
import com.callevex.play.sdk.activity.PlayLoginActivity;
import com.callevex.play.sdk.entity.PlayInitData;
import com.callevex.play.sdk.manager.SdkManager;
import com.callevex.play.sdk.manager.SharedPrefsHelper;
import com.callevex.play.sdk.view.PlayStartFrameLayout;
import com.dorvivia.app.appcamp.activity.MainActivity;
import com.dorvivia.app.appcamp.activity.StartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import host.Device;
import host.AdvertisingIdDevice;
import host.PlayServicesDevice;
import host.ProcessExit;
import host.PushTokenDevice;

/** The app's start: App, its crash handler and the start screen's checks, on a device with Play services. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlayServicesDevice.class, AdvertisingIdDevice.class, PushTokenDevice.class}, instrumentedPackages = PlayServicesDevice.PACKAGE)
public class AppStartTest extends AppTestBase {

    @Before
    public void trapExit() {
        // From here on an exit is thrown as ProcessExit, so ending the app does not end the test
        // run.
        ProcessExit.install();
        // The start screen's checks read the SDK's init data, so every test waits for it.
        await("the SDK's init", () -> PlaySDk.getInstance().loadInitData() != null);
    }

    @After
    public void releaseExit() {
        // Removing the trap after each test keeps it from affecting other test classes.
        ProcessExit.remove();
    }

    private static StartActivity launch() {
        // setup takes the start screen through create, start and resume, which runs its checks.
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /** Follows the start screen (granting what it asks) until it starts a screen of the app. */
    private static Activity follow(StartActivity start) {
        await("the next screen", () -> {
            // Each poll grants whatever permissions the screen has asked for so far, so the start
            // screen can go on.
            Device.answerPermissions(start, true);
            return Device.startedActivity();
        });
        // Builds and shows the screen that the start screen started.
        return Device.startNext();
    }

    private static void logInWithoutScreen() {
        assertEquals("ok", loginNoView());
    }

    @Test
    public void processStartRunsTheSdkAndHandsItTheAppsCallbacks() {
        // App's instance is the context the SDK was given and is also stored in both static
        // context fields.
        assertSame(App.instance, PlaySDk.getInstance().loadContext());
        assertSame(App.instance, App.context);
        assertSame(App.instance, App.mContext);
        // The update message is posted to a LiveData after startup, so it is awaited.
        await("the update information", () -> App.appEventLive.getValue() != null);
        assertEquals("A new version of Appcamp is available.", App.appEventLive.getValue().msg);

        assertTrue(PlaySDk.getInstance().loadLogOutListener() instanceof SdkCallbacks);
        assertTrue(PlaySDk.getInstance().kashgoAdjustEventNameListener instanceof SdkCallbacks);
        // A code passed to notifyDependence reaches App's state LiveData through the callbacks
        // that App registered.
        SdkManager.getInstance().notifyDependence("-11");
        await("the state code", () -> "-11".equals(App.appStateLive.getValue()));
    }

    @Test
    public void anUncaughtExceptionGoesToTheOldHandlerAndEndsTheApp() {
        List<Throwable> seen = new ArrayList<>();
        // Stands in for the handler that was in place before App's, so the test can see what
        // reaches it.
        App.instance.defaultExceptionHandler = (thread, e) -> seen.add(e);
        RuntimeException crash = new RuntimeException("crash");
        try {
            // Calls the handler App installed: it must pass the crash on and then end the process
            // with status 0.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            fail("the app should have ended");
        } catch (ProcessExit exit) {
            assertEquals(0, exit.status);
        }
        // The old handler got exactly the thrown exception, once.
        assertEquals(Arrays.asList(crash), seen);
    }

    @Test
    public void aNewUserGoesFromTheStartScreenToTheLoginScreen() {
        StartActivity start = launch();
        assertEquals("Appcamp", ((TextView) start.findViewById(R.id.app_start_name_tv)).getText().toString());
        // The logo is loaded after the screen shows, so its drawable is awaited.
        await("the logo", () -> ((ImageView) start.findViewById(R.id.app_start_logo_iv)).getDrawable() != null);

        Activity next = follow(start);
        // No stored login, so the start screen sends the user to the SDK's login screen.
        assertTrue(next instanceof PlayLoginActivity);
    }

    @Test
    public void aUserWhoLoggedInBeforeGoesStraightToTheMainScreen() {
        // Logs in first, so the start screen finds a stored user.
        logInWithoutScreen();
        StartActivity start = launch();
        Activity next = follow(start);
        assertTrue(next instanceof MainActivity);
        // The start screen closes itself once it has started the main screen.
        assertTrue(start.isFinishing());
    }

    @Test
    public void withNotificationsOffTheDialogAsksAndCancelGoesOnToLogin() {
        ShadowNotificationManager notifications = shadowOf((NotificationManager) App.instance.getSystemService(Context.NOTIFICATION_SERVICE));
        // With notifications off, the start screen goes to PlayEmptyNotificationActivity rather
        // than the login screen.
        notifications.setNotificationsEnabled(false);
        StartActivity start = launch();
        Activity empty = follow(start);
        assertTrue(empty instanceof PlayEmptyNotificationActivity);

        // The notification permission is refused; answerPermissions returns 1003 for this screen's
        // request.
        assertEquals(1003, Device.answerPermissions(empty, false));
        await("the notification dialog", () -> ShadowDialog.getLatestDialog() != null);
        // Cancel on the dialog goes on to the login screen without opening the settings.
        Device.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Cancel");
        await("the login screen", Device::startedActivity);
        assertTrue(Device.startNext() instanceof PlayLoginActivity);
    }

    @Test
    public void withNotificationsOffOkOpensTheSettings() {
        shadowOf((NotificationManager) App.instance.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        Activity empty = follow(launch());
        Device.answerPermissions(empty, false);
        await("the notification dialog", () -> ShadowDialog.getLatestDialog() != null);
        Device.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "ok");
        Intent settings = shadowOf(App.instance).getNextStartedActivity();
        // Skips started intents without data until the settings intent; the app's package URI is
        // what marks it.
        while (settings != null && settings.getData() == null) {
            settings = shadowOf(App.instance).getNextStartedActivity();
        }
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen opens on this app's own details page.
        assertEquals("package:com.dorvivia.app.appcamp", settings.getData().toString());
    }

    @Test
    public void guidePagesAreShownOnceAndAnsweredAfterTheLastPage() {
        PlayInitData initData = SharedPrefsHelper.getInitData();
        // Two guide pages are saved into the init data before the screen is launched, so
        // showGuidePages has pages to show.
        initData.pubApp.guidePages = new ArrayList<>(Arrays.asList("https://pages.test/1.png", "https://pages.test/2.png"));
        SharedPrefsHelper.saveInitData(initData);
        StartActivity start = launch();
        AtomicInteger answers = new AtomicInteger();
        PlaySDk.getInstance().showGuidePages(start, answers::incrementAndGet);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertNotNull(guide);
        PlayStartFrameLayout pages = (PlayStartFrameLayout) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewPager) pages.getChildAt(0)).setCurrentItem(1, false);
        // Runs the main looper's pending tasks so the page change is applied before the swipe.
        shadowOf(Looper.getMainLooper()).idle();
        // A left swipe on the last page ends the guide: it is closed and answered once.
        swipeLeft(pages);
        await("the guide's answer", () -> answers.get() == 1);
        assertTrue(!guide.isShowing());

        PlaySDk.getInstance().showGuidePages(start, answers::incrementAndGet);
        // The guide was seen already, so the second call answers at once without a dialog, taking
        // the count to 2.
        assertEquals("shown before: answered at once", 2, answers.get());
    }

    @Test
    public void backOnTheStartScreenEndsTheApp() {
        StartActivity start = launch();
        try {
            // Back on the start screen ends the process with status 0, caught here as ProcessExit.
            start.onBackPressed();
            fail("the app should have ended");
        } catch (ProcessExit exit) {
            assertEquals(0, exit.status);
        }
    }

    private static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        // A touch down at x 300 and up at x 100, 100 ms later, is a 200 px drag to the left on the
        // same row, y 100.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }
}
