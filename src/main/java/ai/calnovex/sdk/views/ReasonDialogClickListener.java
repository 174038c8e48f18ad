package ai.calnovex.sdk.views;

import android.content.DialogInterface;
import android.webkit.WebView;

import api.SurveyApi;
import app.bootstrap.SessionManager;
import app.bridge.DispatchingWrapper;

import m4.q0_2;

import model.ReasonBody;

/**
 * Handles a pick in the survey-quit reason list: it reloads the page and reports the chosen
 * reason.
 */
public final class ReasonDialogClickListener implements DialogInterface.OnClickListener {

    public final WebActivity activity;

    public final String[] options;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int staticValue = WebActivity.h;
        WebActivity activityLocal = activity;
        q0_2.k(activityLocal, "this$0");
        String[] list = options;
        q0_2.k(list, "$options");
        // `which` indexes `options`, so the list shown must be this same array.
        String str = list[which];
        activityLocal.d(true);
        WebView webView = activityLocal.b_4;
        if (webView != null) {
            String url = activityLocal.e;
            if (url != null) {
                // The page is reloaded whether or not the reason below can be sent.
                webView.loadUrl(url);
            } else {
                q0_2.w("url");
                throw null;
            }
        }
        String termId = activityLocal.f;
        String positionId;
        if (termId != null) {
            positionId = activityLocal.g;
            if (positionId != null) {
                String userId = SessionManager.userId;
                q0_2.k(str, "reason");
                DispatchingWrapper wrapper = SessionManager.session;
                // The reason is sent only when both ids and a session exist; otherwise it is
                // dropped without notice.
                if (wrapper != null) {
                    SurveyApi dataSource = (SurveyApi) wrapper.delegate;
                    ReasonBody surveyQuitData = new ReasonBody(str);
                    dataSource.reportReason(termId, positionId, surveyQuitData).c(new retrofit2.a_2());
                }
            }
        }
    }

    public ReasonDialogClickListener(WebActivity activity, String[] options) {
        this.activity = activity;
        this.options = options;
    }
}
