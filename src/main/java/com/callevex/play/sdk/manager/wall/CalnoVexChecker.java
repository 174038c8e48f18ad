package com.callevex.play.sdk.manager.wall;

import android.content.Context;
import android.text.TextUtils;

import com.callevex.play.sdk.entity.PlayInitData;
import com.callevex.play.sdk.utils.PlayLog;
import com.callevex.play.sdk.utils.ToastUtils;

/**
 * Gate of the CalnoVex survey wall: enabled when the init data carries pubApp.calnoVexToken. The
 * survey screen (ai.calnovex) is not part of this build, so show() opens nothing.
 */
public class CalnoVexChecker {

    public static boolean isEnabled(PlayInitData initData) {
        return initData != null && initData.pubApp != null && !TextUtils.isEmpty(initData.pubApp.calnoVexToken);
    }

    public static void init(Context context, PlayInitData initData) {
        PlayLog.logDebugIfEnabled("calnovex enabled:" + isEnabled(initData));
    }

    /**
     * Callers check isEnabled first. Without the survey screen the user is told it is not
     * available.
     */
    public static void show(Context context) {
        PlayLog.logErrorMessage("calnovex survey screen is not in this build");
        ToastUtils.show(context, "this activity is not available");
    }
}
