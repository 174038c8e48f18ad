/*
 * Handles a choice in a reason-list dialog. It reloads the activity's web view at its stored URL,
 * then, when the term ID, position ID and a session are all present, sends the chosen reason
 * through the session's SurveyApi.
 */
package ai.calnovex.sdk.views;

import android.content.DialogInterface;
import android.webkit.WebView;

import api.SurveyApi;
import app.bootstrap.SessionManager;
import app.bridge.DispatchingWrapper;

import m4.q0_2;

import model.ReasonBody;

public final class ReasonDialogClickListener implements DialogInterface.OnClickListener {

    public final WebActivity activity;

    public final String[] options;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        q0_2.k(activity, "this$0");
        q0_2.k(options, "$options");
        // which is the chosen row and indexes options directly, so the dialog's rows must match
        // this array in order.
        String reason = options[which];
        activity.d(true);
        WebView webView = activity.b_4;
        // When the web view exists but the URL is null, q0_2.w is called and a
        // NullPointerException is thrown, so no reason is sent.
        if (webView != null) {
            String url = activity.e;
            if (url != null) {
                webView.loadUrl(url);
            } else {
                q0_2.w("url");
                throw null;
            }
        }
        String termId = activity.f;
        String positionId;
        // The report is skipped quietly when either ID is missing or no session has been set.
        if (termId != null) {
            positionId = activity.g;
            if (positionId != null) {
                String userId = SessionManager.userId;
                q0_2.k(reason, "reason");
                DispatchingWrapper wrapper = SessionManager.session;
                if (wrapper != null) {
                    SurveyApi dataSource = (SurveyApi) wrapper.delegate;
                    ReasonBody surveyQuitData = new ReasonBody(reason);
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
