/*
 * Robolectric tests of how the SDK reads the advertising id and the push token and reports them to
 * the backend that AppTestBase provides. Shadows supply the device's advertising id and token.
 * Each test first resets the SDK's static state and waits for init. Users are logged in through
 * loginNoView, and stored reads a field of a user's record on the backend. The SDK works
 * asynchronously, so tests poll with await instead of checking right away.
 */
package com.callevex.play.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.callevex.play.sdk.manager.ActivityLifecycleManager;
import com.callevex.play.sdk.manager.InstallReporter;
import com.callevex.play.sdk.manager.SharedPrefsHelper;
import com.callevex.play.sdk.utils.dao.SdaidLogDao;
import com.dorvivia.app.appcamp.AppTestBase;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import host.AdvertisingIdDevice;
import host.PlayServicesDevice;
import host.PushTokenDevice;

/** The device's advertising id and push token as the SDK reads and reports them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlayServicesDevice.class, AdvertisingIdDevice.class, PushTokenDevice.class}, instrumentedPackages = PlayServicesDevice.PACKAGE)
public class DeviceIdsTest extends AppTestBase {

    // PlaySDk is a singleton, so every test drives the same instance.
    private static final PlaySDk sdk = PlaySDk.getInstance();

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Each test is a new process on a new device: no screen of the app is started yet and the
     * install check has not run.
     */
    @Before
    public void newProcess() {
        // These fields are static and are reset by hand; otherwise one test's started screen or
        // finished install check would carry over into the next test.
        ActivityLifecycleManager.getInstance().startedCount = 0;
        InstallReporter.reported = false;
        // No test begins until init data has been stored.
        await("the SDK's init", () -> sdk.loadInitData() != null);
    }

    /** Logs in as the device (no screen) and returns the user's uid. */
    private static String login() {
        // loginNoView answers "ok" on success and an error string otherwise, so a failed login
        // stops the test here.
        assertEquals("ok", loginNoView());
        return SharedPrefsHelper.getUid();
    }

    private static String stored(String uid, String field) {
        JsonObject user = backend.user(uid);
        // Returns null when the user is unknown or the field is missing. That lets the awaits poll
        // until the backend has the value.
        return user != null && user.has(field) ? user.get(field).getAsString() : null;
    }

    @Test
    public void loadGoogleAdIdAnswersTheDevicesId() {
        AtomicReference<String> id = new AtomicReference<>();
        sdk.loadGoogleAdId(id::set);
        await("the advertising id", () -> id.get() != null);
        assertEquals(AdvertisingIdDevice.id(app()), id.get());
    }

    @Test
    public void aChangedIdIsReportedWhenTheAppComesBack() {
        String uid = login();
        String first = AdvertisingIdDevice.id(app());
        // The screen is paused and stopped, then the id is changed while the app is in the
        // background. Restarting the screen is the return to the foreground that should cause the
        // SDK to report.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        screen.pause().stop();
        String second = AdvertisingIdDevice.reset(app());
        screen.restart().start().resume();
        await("the changed id at the backend", () -> second.equals(stored(uid, "gaid")));
        // The backend is expected to keep the id it had before under oldGaid.
        assertEquals(first, stored(uid, "oldGaid"));
    }

    @Test
    public void theDeviceLoginKeepsOneGuestPerDevice() {
        String uid = login();
        sdk.logOutUser();
        await("the logout", () -> SharedPrefsHelper.getUserInfo() == null);
        // Logging in again on the same device must give back the same uid, not create a new guest.
        assertEquals(uid, login());
    }

    @Test
    public void theInstallRecordIsWrittenAndSentWithTheFirstLogin() throws Exception {
        // Starting a screen is what runs the install check here.
        Robolectric.buildActivity(Activity.class).setup();
        await("the install check", () -> InstallReporter.reported);
        JSONObject record = InstallReporter.readRecord(app());
        assertEquals(AdvertisingIdDevice.id(app()), record.getString("gaid"));

        login();
        // After login, the SDK's log table holds exactly one entry, and it is the same text as the
        // install record.
        assertEquals(Collections.singletonList(record.toString()), new ArrayList<>(SdaidLogDao.getAll().values()));
    }

    @Test
    public void thePushTokenGoesToTheBackend() {
        String uid = login();
        // The token is expected at the backend once a screen starts with a user logged in. It must
        // equal the token stored on the device.
        Robolectric.buildActivity(Activity.class).setup();
        await("the token at the backend", () -> stored(uid, "fcmToken") != null);
        assertEquals(SharedPrefsHelper.getFcmToken(), stored(uid, "fcmToken"));
    }
}
