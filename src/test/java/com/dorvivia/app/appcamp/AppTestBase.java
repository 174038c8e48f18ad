package com.dorvivia.app.appcamp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.BeforeClass;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import host.Device;

/**
 * Starts the backend stand-in once and points the app at it (the property that App reads at
 * start), starts the app's content providers, and waits for work that the SDK hands between its
 * threads and the main thread.
 */
public abstract class AppTestBase {

    protected static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        if (backend == null) {
            backend = BackendServer.start(0);
        }
        System.setProperty("appcamp.baseUrl", backend.url());
    }

    /** The app's process starts its manifest's content providers, as on a device. */
    @Before
    public void startProviders() {
        Device.startProviders();
    }

    /**
     * Runs the main looper (its clock moving on with the wait) until the condition holds, or fails
     * after ten seconds.
     */
    protected static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
