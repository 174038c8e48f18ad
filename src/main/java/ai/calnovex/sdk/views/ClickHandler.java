/*
 * Routes a click to one of six actions according to the type code given at construction, casting
 * the stored owner to the class that action needs. Codes 1 to 5 close or forward: finish a web
 * activity, handle a Facebook button click, cancel a dialog window, call a device-auth dialog
 * method, or tear down a popup. Any other code runs the ID confirmation check on a
 * ConfirmIdDialog. The type and owner must agree, because each branch casts owner unconditionally.
 */
package ai.calnovex.sdk.views;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.facebook.FacebookButtonBase;
import com.facebook.login.DeviceAuthDialog;
import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.entity.PlaySdkUserInfoData;
import com.dorvivia.app.appcamp.App;

import dialogs.ConfirmIdDialog;

import i1.q1_2;

import java.lang.ref.WeakReference;
import java.util.HashSet;

import kotlin.text.p_2;

import m4.q0_2;

import s7.l_2;

import app.init.x_2;

import v0.j_2;

/**
 * One listener class serves several owners; callers pick the branch by passing the matching type
 * and owner together.
 */
public final class ClickHandler implements View.OnClickListener {

    /**
     * Selects the switch branch in onClick; values outside 1 to 5 fall to the ID confirmation
     * branch.
     */
    public final int type;

    /**
     * Object whose action the click triggers; its runtime class must match the type or the cast
     * throws ClassCastException.
     */
    public final Object owner;

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 5: {
                r1.j_2 popup = (r1.j_2) owner;
                q0_2.k(popup, "this$0");
                // The host is held weakly, so it may already be gone; the listener is only removed
                // when the host and its observer still exist.
                WeakReference reference = popup.b;
                View host = (View) reference.get();
                if (host != null) {
                    ViewTreeObserver vto = host.getViewTreeObserver();
                    if (vto != null) {
                        ViewTreeObserver.OnScrollChangedListener listener = popup.h;
                        vto.removeOnScrollChangedListener(listener);
                    }
                }
                // Dismissing after removing the listener means scroll changes no longer reach a
                // popup that has closed.
                PopupWindow window = popup.e;
                if (window != null) {
                    window.dismiss();
                }
                return;
            }
            case 4: {
                DeviceAuthDialog dialog = (DeviceAuthDialog) owner;
                q0_2.k(dialog, "this$0");
                dialog.l();
                return;
            }
            case 3: {
                q1_2 dialogWindow = (q1_2) owner;
                q0_2.k(dialogWindow, "this$0");
                dialogWindow.cancel();
                return;
            }
            case 2: {
                FacebookButtonBase button = (FacebookButtonBase) owner;
                q0_2.k(button, "this$0");
                Context context = button.getContext();
                j_2 logger = new j_2(context, null);

                HashSet flags = x_2.a;
                // The logger call only runs when this check passes; the delegated click below runs
                // either way.
                if (u0.q0_2.a()) {
                    logger.c(button.b, null);
                }
                // Listener d takes precedence; c is only used when d is null, so at most one of
                // them receives the click.
                View.OnClickListener it = button.d;
                if (it != null) {
                    it.onClick(view);
                } else {
                    it = button.c;
                    if (it != null) {
                        it.onClick(view);
                    }
                }
                return;
            }
            case 1: {
                WebActivity act = (WebActivity) owner;
                q0_2.k(act, "this$0");
                act.finish();
                return;
            }
            default: {
                // Reached for type 0 and any other code not listed above.
                ConfirmIdDialog uidInput = (ConfirmIdDialog) owner;
                q0_2.k(uidInput, "this$0");
                EditText inputView = uidInput.input;
                String userInput;
                // A missing field or missing text both yield null, which the emptiness check
                // treats like empty input.
                if (inputView != null) {
                    Editable text = inputView.getText();
                    if (text != null) {
                        userInput = text.toString();
                        userInput = p_2.W(userInput).toString();
                    } else {
                        userInput = null;
                    }
                } else {
                    userInput = null;
                }
                // Empty input returns early, leaving the dialog open and the callback uncalled.
                boolean inputEmpty = TextUtils.isEmpty(userInput);
                if (inputEmpty) {
                    return;
                }
                Context appCtx = uidInput.getContext().getApplicationContext();
                ApplicationInfo info = appCtx.getApplicationInfo();
                appCtx = uidInput.getContext().getApplicationContext();
                PackageManager pm = appCtx.getPackageManager();
                // The application's display label is what the input is compared against below.
                CharSequence loadedLabel = info.loadLabel(pm);
                q0_2.j(loadedLabel, "context.applicationConte\u2026onContext.packageManager)");

                PlaySDk sdkInstance = PlaySDk.getInstance();
                PlaySdkUserInfoData userInfo = sdkInstance.loadUserInfo(App.instance);
                String userId = null;
                if (userInfo != null) {
                    userId = userInfo.getId();
                }
                // Without stored user info or an ID, the expected suffix becomes "-1".
                if (userId == null) {
                    userId = "-1";
                }
                boolean matchesLabel;
                if (userInput != null) {
                    CharSequence input = userInput;
                    matchesLabel = p_2.S(input, loadedLabel);
                } else {
                    matchesLabel = false;
                }
                // Success needs both checks: p_2.S against the label and a suffix equal to the
                // user ID. For user ID "42" the input must end in "42"; with no user info it must
                // end in "-1".
                if (matchesLabel) {
                    q0_2.h(userInput);
                    if (userInput.endsWith(userId)) {
                        l_2 cb = uidInput.callback;
                        if (cb != null) {
                            cb.invoke(Boolean.TRUE);
                        }

                        // On success the callback gets TRUE before the dialog is cancelled; on any
                        // failed check nothing happens and the dialog stays open.
                        uidInput.cancel();
                    }
                }
                return;
            }
        }
    }

    public ClickHandler(int type, Object owner) {
        this.type = type;
        this.owner = owner;
    }
}
