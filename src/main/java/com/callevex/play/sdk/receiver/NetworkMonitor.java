/*
 * Tracks connectivity through two independent static mechanisms. registerReceiver installs a
 * NetworkMonitor instance for the connectivity-change broadcast, whose onReceive only inspects the
 * active network info. startNetworkMonitoring registers one reused callback with
 * ConnectivityManager: a newly available network notifies the static listener, while capability
 * changes and lost networks log the transport type and update sIsVpn. The ConnectivityManager is
 * cached from the first context passed in, so the first registerNetworkCallback or
 * unregisterCallback call needs a valid context.
 */
package com.callevex.play.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.callevex.play.sdk.utils.PlayLog;

public class NetworkMonitor extends BroadcastReceiver implements ReceiverTag {
    public static IntentFilter filter;
    /**
     * Holds the instance from the latest registerReceiver call and stays set after unregistering.
     */
    public static android.content.BroadcastReceiver receiver;
    public static ConnectivityManager connectivityManager;
    /**
     * Created on the first registerNetworkCallback and never cleared, so a restart registers the
     * same wrapper again.
     */
    public static NetworkCallbackWrapper networkCallback;
    /**
     * Volatile so a value written on a callback thread is seen by readers on other threads. It
     * ends true only when the last capabilities report had internet and a VPN transport but none
     * of wifi, wifi aware, cellular or ethernet.
     */
    public static volatile boolean sIsVpn = false;
    public static NetworkListener listener;

    /**
     * Forwards onAvailable and onCapabilitiesChanged to a delegate callback.
     */
    public static class NetworkCallbackWrapper extends android.net.ConnectivityManager.NetworkCallback {
        /**
         * When null, events reach only the base NetworkCallback.
         */
        public android.net.ConnectivityManager.NetworkCallback delegate;

        public NetworkCallbackWrapper(android.net.ConnectivityManager.NetworkCallback delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            if (delegate != null) {
                delegate.onAvailable(network);
            }
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            if (delegate != null) {
                delegate.onCapabilitiesChanged(network, networkCapabilities);
            }
        }
    }

    public static NetworkListener getListener() {
        return listener;
    }


    public interface NetworkListener {
        /**
         * Called when a network becomes available.
         */
        void onNetworkAvailable();
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // Runs only when an active network exists but is unavailable; a null info, meaning no
        // default network, skips it.
        if (info != null && !info.isAvailable()) {//假如无网
            // The network type is read but not acted on
            info.getType();
            info.getType();
        }
    }

    public static boolean isNetworkAvailable() {
        // Returns false in every case; it does not consult connectivityManager or sIsVpn.
        return false;
    }

    public static void handleCapabilities(NetworkCapabilities capabilities) {
        logCapabilities(capabilities);
    }

    // 日志记录网络状态
    public static void logCapabilities(NetworkCapabilities capabilities) {
        // getNetworkCapabilities returns null for a network it no longer knows, so a null report
        // is dropped without logging.
        if (capabilities == null) return;
        if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            // Order matters: a network with both wifi and VPN transports is logged as wifi and
            // leaves sIsVpn false, and ethernet is logged under the cellular message.
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)) {
                PlayLog.logVerbose("onCapabilitiesChanged: 网络类型为wifi");
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                PlayLog.logVerbose("onCapabilitiesChanged: 蜂窝网络");
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                PlayLog.logVerbose("onCapabilitiesChanged: 网络类型为：VPN");
                sIsVpn = true;
            } else {
                PlayLog.logVerbose("onCapabilitiesChanged: 网络类型为：未知网络-包括蓝牙、VPN、LoWPAN");
            }
        } else
            PlayLog.logErrorMessage("onCapabilitiesChanged: 网络连接失败");
    }
    // 注册网络状态监听器

    public static void registerNetworkCallback(Context context) {
        // The first call needs a non-null context; later calls reuse the cached manager.
        ensureConnectivityManager(context);
        if (networkCallback == null) {
            networkCallback = new NetworkCallbackWrapper(new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    if (getListener() != null) {
                        getListener().onNetworkAvailable();
                    }
                }

                @Override
                public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                    super.onCapabilitiesChanged(network, networkCapabilities);
                    // Cleared before each report so a VPN flag from an earlier network does not
                    // survive a switch to a non-VPN one.
                    setVpn(false);
                    handleCapabilities(networkCapabilities);
                }

                @Override
                public void onLost(@NonNull Network network) {
                    super.onLost(network);
                    if (getConnectivityManager() != null) {
                        // getActiveNetwork exists only from Android 6.0 (API 23); older devices
                        // just log an error.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Network currentNetwork = connectivityManager.getActiveNetwork();
                            if (currentNetwork != null) {
                                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(currentNetwork);
                                logCapabilities(capabilities);
                            } else
                                PlayLog.logErrorMessage("网络不可用");
                        } else {
                            PlayLog.logErrorMessage("onLost: 6.0一下 我擦没写");
                        }
                    }
                }
            });
        }
        // No capabilities or transports are added, so the request uses the builder's defaults.
        NetworkRequest networkRequest = new NetworkRequest.Builder().build();
        // Android rejects a callback that is already registered with IllegalArgumentException, so
        // start must not be called twice without a stop in between.
        connectivityManager.registerNetworkCallback(networkRequest, networkCallback);
    }

    public static void unregisterCallback(Context context) {
        ensureConnectivityManager(context);

        // networkCallback stays non-null after unregistering; unregistering a callback that is not
        // registered throws, which stopNetworkMonitoring catches.
        if (networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
    }

    public static ConnectivityManager getConnectivityManager() {
        return connectivityManager;
    }

    public static void unregisterReceiver(Context context) {
        if (context == null || receiver == null) return;
        // Since receiver is not cleared, a second call throws IllegalArgumentException to the
        // caller.
        context.unregisterReceiver(receiver);
    }

    public static void registerReceiver(Context context) {
        if (context == null) return;
        filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // A fresh instance is made on each call, so calling twice registers two receivers and only
        // the newer can be unregistered.
        receiver = new NetworkMonitor();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        } else
            context.registerReceiver(receiver, filter);
    }

    public static void ensureConnectivityManager(Context context) {
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
    }

    public static boolean setVpn(boolean isVpn) {
        sIsVpn = isVpn;
        return isVpn;
    }

    public static void setListener(final NetworkListener listener) {
        // One shared listener; each call replaces it, and null stops availability notifications.
        NetworkMonitor.listener = listener;
    }

    public static void startNetworkMonitoring(Context context) {
        registerNetworkCallback(context);
    }

    public static void stopNetworkMonitoring(Context context) {
        try {
            unregisterCallback(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
