package com.callevex.play.sdk.utils;

import com.callevex.play.sdk.manager.SdkManager;

public class PlayLog {

    public final static String TAG = "PlaySDk";

    /**
     * 调试日志：仅在应用测试模式(appTestMode) 时输出
     * @param log 日志内容
     */
    public static void logVerbose(String log) {
        // Verbose and info output appears only in the app test mode. Messages logged outside it
        // are dropped.
        if (SdkManager.getInstance().appTestMode) {
            android.util.Log.d(TAG, "d: " + log);
        }
    }

    /**
     * 调试日志：仅在 logDebug 开启时输出（不依赖 appTestMode）
     * @param log 日志内容
     */
    public static void logDebugIfEnabled(String log) {
        // Gated on logDebug instead, so this can log outside the app test mode.
        if (SdkManager.getInstance().logDebug) {
            android.util.Log.d(TAG, "d: " + log);
        }
    }

    /**
     * 信息日志：仅在应用测试模式(appTestMode) 时输出
     * @param log 日志内容
     */
    public static void logInfo(String log) {
        if (SdkManager.getInstance().appTestMode) {
            android.util.Log.i(TAG, "i: " + log);
        }
    }

    /**
     * 错误日志：带异常对象，总是输出（不依赖 ready）
     * @param log 日志内容
     * @param e 异常对象
     */
    public static void logError(String log, Exception e) {
        // Without an exception, this falls back to a message-only error log.
        if (e == null) {
            logErrorMessage(log);
            return;
        }
        android.util.Log.e(TAG, "e: " + log, e);
    }

    /**
     * 仅错误提示日志：总是输出
     * @param log 日志内容
     */
    public static void logErrorMessage(String log) {
        android.util.Log.e(TAG, "e: " + log);
    }
}
