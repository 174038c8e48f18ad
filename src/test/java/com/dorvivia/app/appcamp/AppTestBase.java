/*
 * Shared set-up for the app's Robolectric tests: one BackendServer kept in a static field, the
 * system property holding its URL, the content providers before each test, and a cancel of the
 * pending user-info call after each. Tests drive the SDK's asynchronous work through await, which
 * moves the main looper on until a condition holds. openLogin and loginNoView both wait for the
 * init data first, so they rely on startBackend having run before them.
 */
package com.dorvivia.app.appcamp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.listener.PlayLoginListener;
import com.callevex.play.sdk.manager.SdkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import host.Device;

/**
 * Starts the backend stand-in once and points the app at it (the property that App reads at
 * start), starts the app's content providers, and waits for work that the SDK hands between its
 * threads and the main thread.
 */
public abstract class AppTestBase {

    /**
     * Null until the first startBackend. Later calls in the same class loader reuse this server
     * instead of opening another one.
     */
    protected static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        if (backend == null) {
            // Port 0 lets the system pick a free port, so url() is the only place the real port
            // can be read.
            backend = BackendServer.start(0);
        }
        // The property is set on every call, even when the server already runs, so every test
        // class sees the URL before its app starts.
        System.setProperty("appcamp.baseUrl", backend.url());
    }

    /** The app's process starts its manifest's content providers, as on a device. */
    @Before
    public void startProviders() {
        Device.startProviders();
    }

    /**
     * The test's process ends, and with it the user refresh (gx/ug/v1) still on its way, such as
     * the one that the app's return to the foreground sends: its answer would store this test's
     * user on the next test's device.
     */
    @After
    public void endProcess() {
        SdkManager sdk = SdkManager.getInstance();
        // Null means there is nothing to cancel. Clearing the field after the cancel stops the
        // next test from cancelling the same call again.
        if (sdk.userInfoCall != null) {
            sdk.userInfoCall.cancel();
            sdk.userInfoCall = null;
        }
    }

    /**
     * Runs the main looper (its clock moving on with the wait) until the condition holds, or fails
     * after ten seconds.
     */
    protected static void await(String what, BooleanSupplier condition) {
        // The deadline uses the wall clock, not the looper's clock. idleFor moves Robolectric's
        // clock by 20 ms each round, but the SDK's threads and the backend's HTTP answers run in
        // real time, and the sleep below gives them that time.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Runs the main-looper tasks that fall due within the next 20 ms of the looper's
            // clock, such as callbacks the SDK posts from its threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws, which ends the loop. A condition that never holds fails after
                // roughly 250 rounds of at least 40 ms each.
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure at once instead of being ignored while the
                // loop spins on to the deadline.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Once the SDK's init is answered, asks for the login as the host does (PlaySDk.login), which
     * opens the login screen when no user is stored; the listener's outcomes go into results: "ok"
     * or "error code".
     */
    protected static void openLogin(List<String> results) {
        // Only the request is made here: the outcomes arrive later on the listener, so the caller
        // must await on the results list itself.
        await("the init data", () -> PlaySDk.getInstance().loadInitData() != null);
        PlaySDk.getInstance().login(App.instance, new PlayLoginListener() {
            @Override
            public void onSuccess() {
                results.add("ok");
            }

            @Override
            public void onError(int code, String msg) {
                results.add("error " + code);
            }
        });
    }

    /**
     * Once the SDK's init is answered, logs in as the device without a screen, as the host does;
     * answers the login listener's outcome: "ok" or "error code msg".
     */
    protected static String loginNoView() {
        await("the SDK's init", () -> PlaySDk.getInstance().loadInitData() != null);
        // Holds the listener's outcome so that the lambda in the await below can read it. It stays
        // null until one of the two callbacks runs.
        AtomicReference<String> result = new AtomicReference<>();
        PlaySDk.getInstance().loginNoView(RuntimeEnvironment.getApplication(), new PlayLoginListener() {
            @Override
            public void onSuccess() {
                result.set("ok");
            }

            @Override
            public void onError(int code, String msg) {
                result.set("error " + code + " " + msg);
            }
        });
        await("the login", () -> result.get() != null);
        return result.get();
    }
}
