/*
 * Robolectric tests that drive PlaySDk through its public calls, the way a host app does, against
 * the backend that AppTestBase provides. Before each test, init runs with the key "appcamp" and
 * the backend's URL, and every answer to the host's init listener is recorded in initResults. Init
 * and most other calls answer asynchronously, so tests poll with await. Some tests let the device
 * settle first so that answers to earlier inits land before the part being checked. Tests that
 * change the shared IpCheckConfig.sdkKey put back "appcamp" before they end.
 */
package com.callevex.play.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.callevex.play.sdk.activity.PlayUpDataActivity;
import com.callevex.play.sdk.entity.PlaySdkUserInfoData;
import com.callevex.play.sdk.listener.PlayInitListener;
import com.callevex.play.sdk.listener.PlayLangDataListener;
import com.callevex.play.sdk.listener.PlayUserInfoListener;
import com.callevex.play.sdk.manager.LangListenerRegistry;
import com.callevex.play.sdk.manager.LanguageManager;
import com.callevex.play.sdk.manager.SharedPrefsHelper;
import com.callevex.play.sdk.utils.SpUtils;
import com.dorvivia.app.appcamp.AppTestBase;

import host.Device;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import config.IpCheckConfig;

/** The SDK's core jobs, called as a host app calls them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlaySdkCoreTest extends AppTestBase {

    /**
     * PlaySDk is a singleton, so every test drives the same instance.
     */
    private static final PlaySDk sdk = PlaySDk.getInstance();
    /** What the host's init listener heard, in order. */
    private final List<String> initResults = new ArrayList<>();

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Each answer is recorded as "ok <upData> <forcibly> <msg>" or "error <code> <msg>", so tests
     * can compare exact strings.
     */
    private PlayInitListener recorder() {
        return new PlayInitListener() {
            @Override
            public void onSuccess(boolean upData, boolean forcibly, String msg) {
                initResults.add("ok " + upData + " " + forcibly + " " + msg);
            }

            @Override
            public void onError(int code, String msg) {
                initResults.add("error " + code + " " + msg);
            }
        };
    }

    @Before
    public void initTheSdk() {
        // Runs before every test, so each test starts with at least one init on its way. Its
        // answer may arrive at any time afterwards.
        sdk.init(app(), "appcamp", backend.url(), "", recorder());
    }

    private static void awaitInit() {
        await("init data", () -> sdk.loadInitData() != null);
    }

    @Test
    public void initStoresTheInitDataAndAnswersTheHost() {
        await("the init result", () -> !initResults.isEmpty());
        // The backend reports no update and nothing forced, but still sends a message.
        assertEquals("ok false false A new version of Appcamp is available.", initResults.get(0));
        // Both links are built from the backend's URL: the base is the URL plus "h5/".
        assertEquals(backend.url() + "h5/", sdk.loadInitData().base);
        assertEquals(backend.url() + "h5/privacy.html", sdk.loadInitData().pubApp.privacyLink);
        assertEquals(0, sdk.loadHomeSort());
        assertTrue(sdk.checkInitCode());
        // The init code is accepted, but checkInit stays false until a user logs in; after login
        // it turns true.
        assertFalse("no user yet", sdk.checkInit());
    }

    @Test
    public void initErrorReachesTheListenerAndInitIsTriedAgain() {
        await("the first init", () -> !initResults.isEmpty());
        // The app's own init may still be answered: it would store init data again.
        Device.settle(1000);
        // Blanking the stored init data means the final assertNotNull can only pass if the retried
        // init stores fresh data.
        SpUtils.putString(SharedPrefsHelper.initDataKey, "");
        initResults.clear();
        sdk.init(app(), "unknown-key", backend.url(), "", recorder());
        // An answer to an init sent before this one may still come in first.
        await("the init error", () -> initResults.contains("error -5 unknown key"));
        // The position of the error is kept so the test can show that a later ok came after it.
        int error = initResults.indexOf("error -5 unknown key");

        // Only the shared key is corrected; the test does not call init again, so the ok that
        // follows has to come from the SDK's own retry.
        IpCheckConfig.sdkKey = "appcamp";
        await("the retried init", () -> initResults.get(initResults.size() - 1).startsWith("ok"));
        assertTrue(initResults.size() - 1 > error);
        assertNotNull(sdk.loadInitData());
    }

    @Test
    public void initRefusesAnEmptyKey() {
        try {
            // An empty key is rejected with a NullPointerException carrying this message before
            // any listener is needed, which is why null is passed.
            sdk.init(app(), "", backend.url(), "", null);
            fail();
        } catch (NullPointerException e) {
            assertEquals("sdk-init-key.isEmpty", e.getMessage());
        }
    }

    @Test
    public void languageTextsAreCachedAndReloadedForANewLocale() {
        List<JSONObject> delivered = new ArrayList<>();
        // The registry holds its listeners weakly: this one stays reachable through the test.
        PlayLangDataListener listener = delivered::add;
        LangListenerRegistry.addListener(listener);
        await("the English texts", () -> "Terms of Use".equals(LanguageManager.getLocalizedText(LanguageManager.TERMS_OF_USE)));
        // Each init (the app's and this test's) loads the texts: both are answered first.
        Device.settle(1000);

        // The default locale is restored in finally so that later tests run with the texts they
        // expect.
        Locale before = Locale.getDefault();
        try {
            sdk.notifySdkLocaleLanguage(new Locale("pt", "BR"));
            // The cache, then the listener, get the new texts.
            await("the Portuguese texts", () -> "Termos de Uso".equals(LanguageManager.getLocalizedText(LanguageManager.TERMS_OF_USE))
                    && "Termos de Uso".equals(delivered.get(delivered.size() - 1).optString("termsOfUse")));
            // The listener is removed inside the try so later locale changes cannot reach it.
            LangListenerRegistry.removeListener(listener);
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void loginWithoutScreenStoresTheUserAndUserInfoIsFetched() {
        awaitInit();
        // No user is stored until the device login.
        assertNull(sdk.loadUserInfo(app()));
        assertEquals("ok", loginNoView());
        PlaySdkUserInfoData stored = sdk.loadUserInfo(app());
        assertNotNull(stored);
        // A login with no screen creates a user named "Guest".
        assertEquals("Guest", stored.getName());
        assertTrue(sdk.checkInit());

        AtomicReference<PlaySdkUserInfoData> fetched = new AtomicReference<>();
        sdk.loadUserInfo(new PlayUserInfoListener() {
            @Override
            public void onSuccess(PlaySdkUserInfoData data) {
                fetched.set(data);
            }

            @Override
            public void onError(int code, String msg) {
                fail(code + " " + msg);
            }
        });
        await("the fetched user", () -> fetched.get() != null);
        // The user fetched from the backend must match the stored user by uid.
        assertEquals(stored.getUid(), fetched.get().getUid());
    }

    @Test
    public void loginWithoutScreenReportsTheBackendError() {
        awaitInit();
        // With the wrong key, the login request fails with the backend's error and nothing is
        // stored. finally puts the key back for the tests that follow.
        IpCheckConfig.sdkKey = "unknown-key";
        try {
            assertEquals("error -5 unknown key", loginNoView());
            assertNull(SharedPrefsHelper.getUserInfo());
        } finally {
            IpCheckConfig.sdkKey = "appcamp";
        }
    }

    @Test
    public void userInfoWithoutLoginAnswersNotLoggedIn() {
        AtomicReference<String> error = new AtomicReference<>();
        sdk.loadUserInfo(new PlayUserInfoListener() {
            @Override
            public void onSuccess(PlaySdkUserInfoData data) {
                fail();
            }

            @Override
            public void onError(int code, String msg) {
                error.set(code + " " + msg);
            }
        });
        await("the error", () -> error.get() != null);
        // Without a login, the SDK answers -6 and never calls onSuccess.
        assertEquals("-6 not logged in", error.get());
    }

    @Test
    public void logoutClearsTheUserAndTellsTheApp() {
        awaitInit();
        assertEquals("ok", loginNoView());
        List<String> loggedOut = new ArrayList<>();
        sdk.setLogoutListener(loggedOut::add);
        sdk.logOutUser();
        await("the logout", () -> loggedOut.size() == 1);
        // The logout listener is told once and receives null.
        assertNull(loggedOut.get(0));
        assertNull(SharedPrefsHelper.getUserInfo());
    }

    @Test
    public void internalRequestReturnsTheBodyOrNull() throws Exception {
        awaitInit();
        assertEquals("ok", loginNoView());
        JSONObject params = new JSONObject().put("uid", SharedPrefsHelper.getUid());
        // A known path returns the raw response body, whose data.uid echoes the uid that was sent.
        String body = sdk.useInternalAPIRequest(params, backend.url() + "gx/ug/v1");
        assertEquals(SharedPrefsHelper.getUid(), new JSONObject(body).getJSONObject("data").getString("uid"));

        // An unknown path and an unknown uid both return null rather than throwing.
        assertNull(sdk.useInternalAPIRequest(params, backend.url() + "no/such/v1"));
        assertNull(sdk.useInternalAPIRequest(new JSONObject().put("uid", "nobody"), backend.url() + "gx/ug/v1"));
    }

    @Test
    public void quittingFinishesTheOpenActivities() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The assertion comes right after the call, so the activity must be finishing by the time
        // onQuitActivitys returns.
        sdk.onQuitActivitys();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateOnADeviceWithoutTheStoreAppKeepsTheAppRunning() {
        // With this setting, Robolectric throws ActivityNotFoundException when no activity matches
        // an intent, which stands for a device without a store app.
        shadowOf(app()).checkActivities(true);
        sdk.detectUpDataApp(true, false, "A new version of Appcamp is available.");
        // Builds the prompt from the intent the SDK just started, so the dialog under test is the
        // one that activity shows.
        Activity prompt = Robolectric.buildActivity(PlayUpDataActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get();
        Device.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Update");
        // Tapping Update when no store app can open must leave the prompt, and the app, running.
        assertFalse(prompt.isFinishing());
    }
}
