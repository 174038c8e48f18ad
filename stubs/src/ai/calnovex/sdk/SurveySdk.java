// Stand-in for the survey wall SDK (not served): only the members CalnoVexChecker calls. It keeps
// no vendor logic: a session starts with an API token and a user id (and fails without either;
// the result reaches the listener on the main thread), and the survey wall of a session is a plain
// screen that names its user.
package ai.calnovex.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class SurveySdk {

    /**
     * Result of startSession.
     */
    public interface SessionListener {
        void onSessionStarted(String userId);

        void onSessionError(String msg);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile String sessionUser;

    private SurveySdk() {
    }

    public static void startSession(Context context, final String token, final String userId, final SessionListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userId)) {
                    if (listener != null) {
                        listener.onSessionError(TextUtils.isEmpty(token) ? "no api token" : "no user id");
                    }
                    return;
                }
                sessionUser = userId;
                if (listener != null) {
                    listener.onSessionStarted(userId);
                }
            }
        });
    }

    /**
     * The user of the running session, or null.
     */
    public static String getSessionUser() {
        return sessionUser;
    }

    /**
     * Opens the survey wall of the running session; false (and nothing opens) without a session.
     */
    public static boolean showSurveys(Context context) {
        String user = sessionUser;
        if (user == null) {
            return false;
        }
        Intent intent = new Intent(context, SurveyWallScreen.class).putExtra(SurveyWallScreen.EXTRA_USER, user);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
