/*
 * Decides whether the CalnoVex survey wall is available and ties the survey SDK session to the
 * stored uid. init starts a session at setup without showing anything. show reuses a session whose
 * user equals the stored uid, or else starts a new one and shows the wall from its callback. Both
 * paths end in startSession, which passes the application context, the token and the current uid.
 */
package com.callevex.play.sdk.manager.wall;

import android.content.Context;
import android.text.TextUtils;

import com.callevex.play.sdk.entity.PlayInitData;
import com.callevex.play.sdk.manager.SharedPrefsHelper;
import com.callevex.play.sdk.utils.PlayLog;
import com.callevex.play.sdk.utils.ToastUtils;

import ai.calnovex.sdk.SurveySdk;

/**
 * Gate of the CalnoVex survey wall: enabled when the init data carries pubApp.calnoVexToken. init
 * starts the survey SDK's session with that token and the logged-in user's id; show opens the
 * survey wall of the current user, starting the session first when it is not yet the user's.
 */
public class CalnoVexChecker {

    public static boolean isEnabled(PlayInitData initData) {
        // Every level must be present; for example, pubApp with an empty token gives false.
        return initData != null && initData.pubApp != null && !TextUtils.isEmpty(initData.pubApp.calnoVexToken);
    }

    public static void init(Context context, PlayInitData initData) {
        PlayLog.logDebugIfEnabled("calnovex enabled:" + isEnabled(initData));
        if (isEnabled(initData)) {
            // A null showOn starts the session with no wall and no toast.
            startSession(context, initData.pubApp.calnoVexToken, null);
        }
    }

    /**
     * Callers check isEnabled first.
     */
    public static void show(final Context context) {
        String uid = SharedPrefsHelper.getUid();
        // A null uid never matches, so show then always starts a new session.
        if (uid != null && uid.equals(SurveySdk.getSessionUser())) {
            SurveySdk.showSurveys(context);
            return;
        }
        // context serves twice: its application context runs the session, and the context itself
        // shows the wall or the error toast.
        startSession(context, SharedPrefsHelper.getInitData().pubApp.calnoVexToken, context);
    }

    /**
     * showOn, when not null, gets the survey wall once the session runs, or a toast of the error.
     */
    private static void startSession(Context context, String token, final Context showOn) {
        // getUid is read when the session starts. A later login is noticed because show compares
        // the stored uid with getSessionUser.
        SurveySdk.startSession(context.getApplicationContext(), token, SharedPrefsHelper.getUid(), new SurveySdk.SessionListener() {
            @Override
            public void onSessionStarted(String userId) {
                PlayLog.logVerbose("calnovex session started:" + userId);
                if (showOn != null) {
                    SurveySdk.showSurveys(showOn);
                }
            }

            @Override
            public void onSessionError(String msg) {
                PlayLog.logErrorMessage("calnovex session error:" + msg);
                if (showOn != null) {
                    ToastUtils.show(showOn, msg);
                }
            }
        });
    }
}
