/*
 * One shared instance serves as the SDK's PlaySdkProvider. It owns a cached pool of daemon
 * threads, keeps the timing stats that recordTransfer updates after each call, and holds the
 * providers the host sets. The speed fields are written under the instance lock but read without
 * it, relying on volatile for visibility. init resets the online-time origin, and release shuts
 * the pool down for good, after which new tasks are rejected.
 */
package com.callevex.play.sdk.manager;

import android.content.Context;
import android.os.SystemClock;

import com.callevex.play.sdk.utils.DeviceInfoCollector;
import com.callevex.play.sdk.utils.listener.CallBackDataProvider;
import com.callevex.play.sdk.utils.listener.ParamsProvider;
import com.callevex.play.sdk.utils.listener.PlaySdkProvider;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * The SDK's runtime: its thread pool, the speed of its own backend traffic (each HTTP call
 * reports its bytes and time), the device parameters and the callback data the requests carry.
 */
public class NetworkSpeedMonitor implements PlaySdkProvider {

    public static final class NetworkSpeedMonitorHolder {
        public static final NetworkSpeedMonitor INSTANCE = new NetworkSpeedMonitor();

        public static NetworkSpeedMonitor getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Threads are created on demand and reused, and idle ones are dropped after about a minute; as
     * daemons they never keep the process alive. They are named play-sdk-1, play-sdk-2 and so on.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "play-sdk-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * Set when the instance is created, so getOnlineTime counts from then until init runs.
     */
    private volatile long startTime = SystemClock.elapsedRealtime();
    private volatile CallBackDataProvider callBackDataProvider;
    private volatile ParamsProvider paramsProvider;
    /**
     * Null until the first transfer or setDelay; holds the last call's duration in ms, and callers
     * of getDelay must handle null.
     */
    private volatile Long delay;
    /** Speed in KB/s of the last call, and the running average over all calls. */
    private volatile double lastSpeed;
    private volatile double averageSpeed;
    /**
     * Count of recorded transfers; it is only touched inside the synchronized recordTransfer.
     */
    private long samples;

    /**
     * Called by the HTTP client after each answered request.
     */
    public synchronized void recordTransfer(long bytes, long millis) {
        // Clamps to 1 ms so a zero or negative duration cannot divide by zero. For example, 51200
        // bytes in 500 ms gives 50 KB / 0.5 s = 100 KB/s.
        long ms = Math.max(1, millis);
        delay = ms;
        lastSpeed = bytes / 1024.0 / (ms / 1000.0);
        samples++;
        // Incremental mean, avg += (x - avg) / n: after speeds 100 and 50 the average goes to 100,
        // then to 100 + (50 - 100) / 2 = 75.
        averageSpeed += (lastSpeed - averageSpeed) / samples;
    }

    @Override
    public Double getSpeed() {
        // Boxed from a primitive, so it is 0.0 before any transfer, never null.
        return averageSpeed;
    }

    @Override
    public Double loadRealTimeInternetSpeed() {
        return lastSpeed;
    }

    @Override
    public JSONObject getDeviceInfo(Context context) {
        return DeviceInfoCollector.getInstance().getDeviceInfo(context);
    }

    @Override
    public Long getDelay() {
        return delay;
    }

    @Override
    public void setDelay(Long delay) {
        this.delay = delay;
    }

    @Override
    public ExecutorService getExecutor() {
        return executor;
    }

    @Override
    public void init() {
        startTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void release() {
        // shutdownNow interrupts running tasks and drops queued ones; the pool is final and init
        // does not recreate it.
        executor.shutdownNow();
    }

    /**
     * Milliseconds since init().
     */
    public long getOnlineTime() {
        return SystemClock.elapsedRealtime() - startTime;
    }

    @Override
    public void setCallBackDataProvider(CallBackDataProvider callBackDataProvider) {
        this.callBackDataProvider = callBackDataProvider;
    }

    @Override
    public CallBackDataProvider getCallBackDataProvider() {
        return callBackDataProvider;
    }

    @Override
    public void setParamsProvider(ParamsProvider paramsProvider) {
        this.paramsProvider = paramsProvider;
    }

    @Override
    public ParamsProvider getParamsProvider() {
        return paramsProvider;
    }
}
