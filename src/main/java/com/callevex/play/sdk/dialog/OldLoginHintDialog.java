/*
 * Asks the user to confirm logging in with one account while giving up another, showing both names
 * in brackets inside a localized title. The dialog cannot be dismissed by back or an outside tap,
 * so only the Confirm or Return button closes it. Each button first calls the matching
 * ConfirmCallback method and then cancels the dialog. show sizes the window to a fraction of the
 * screen width taken from the SDK context.
 */
package com.callevex.play.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bumptech.glide.LanguageHelper;
import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.R;
import com.callevex.play.sdk.utils.ScreenUtils;

/**
 * 旧登录的弹层
 */
public class OldLoginHintDialog extends Dialog {
    /**
     * Called without a null check in both button handlers, so it must be non-null before a button
     * is pressed.
     */
    public ConfirmCallback callback;
    /**
     * Read in onCreate, which runs on the first show. Values changed before then are the ones
     * displayed.
     */
    public String loginAccount;
    public String oldAccount;

    public interface ConfirmCallback{
        void onConfirm();
        void onReturn();
    }

    public OldLoginHintDialog(Context context, String loginAccount, String oldAccount, ConfirmCallback confirmCallback) {
        super(context, R.style.dialog_confirm_play_sdk);
        callback = confirmCallback;
        this.loginAccount = loginAccount;
        this.oldAccount = oldAccount;
        setCanceledOnTouchOutside(false);
        // With both flags off, back and outside taps are ignored, and the only way out is one of
        // the two buttons.
        setCancelable(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_sdk_dialog_login_old_hint);
        TextView titleTv = findViewById(R.id.kashgo_sdk_dialog_hint_id_title);
        String titleLanguage = LanguageHelper.getLanguage();
        // The language prefix picks the sentence form, and the same two names are inserted in
        // every branch. For example, with loginAccount "a" and oldAccount "b", the default reads
        // "You will log in with [a] and abandon [b]".
        titleTv.setText(titleLanguage.startsWith("pt") ? "Voc\u00ea far\u00e1 login com [" + loginAccount + "] e abandonar\u00e1 [" + oldAccount + "]"
                : titleLanguage.startsWith("es") ? "Iniciar\u00e1s sesi\u00f3n con [" + loginAccount + "] y abandonar\u00e1s [" + oldAccount + "]"
                : titleLanguage.startsWith("vi")
                ? "B\u1ea1n s\u1ebd \u0111\u0103ng nh\u1eadp b\u1eb1ng [" + loginAccount + "] v\u00e0 t\u1eeb b\u1ecf [" + oldAccount
                + "]"
                : titleLanguage.startsWith("th")
                ? "\u0e04\u0e38\u0e13\u0e08\u0e30\u0e40\u0e02\u0e49\u0e32\u0e2a\u0e39\u0e48\u0e23\u0e30\u0e1a\u0e1a\u0e14\u0e49\u0e27\u0e22 ["
                + loginAccount + "] \u0e41\u0e25\u0e30\u0e25\u0e30\u0e17\u0e34\u0e49\u0e07 [" + oldAccount + "]"
                : titleLanguage.startsWith("ru")
                ? "\u0412\u044b \u0432\u043e\u0439\u0434\u0435\u0442\u0435 \u0432 \u0441\u0438\u0441\u0442\u0435\u043c\u0443 \u0441 \u043f\u043e\u043c\u043e\u0449\u044c\u044e ["
                + loginAccount
                + "] \u0438 \u0437\u0430\u0432\u0435\u0440\u0448\u0438\u0442\u0435 \u0440\u0430\u0431\u043e\u0442\u0443 \u0441 ["
                + oldAccount + "]."
                : titleLanguage.startsWith("fil") ? "Magla-log in ka gamit ang [" + loginAccount + "] at aabandunahin ang [" + oldAccount + "]"
                : titleLanguage.startsWith("hi")
                ? "\u0906\u092a [" + loginAccount
                + "] \u0938\u0947 \u0932\u0949\u0917 \u0907\u0928 \u0915\u0930\u0947\u0902\u0917\u0947 \u0914\u0930 ["
                + oldAccount + "] \u0915\u094b \u091b\u094b\u0921\u093c \u0926\u0947\u0902\u0917\u0947"
                : "You will log in with [" + loginAccount + "] and abandon [" + oldAccount + "]");
        TextView btnOkTv = findViewById(R.id.kashgo_sdk_dialog_hint_id_btnok);
        String okLanguage = LanguageHelper.getLanguage();
        // Tested in order pt, es, vi, th, ru, fil, hi; anything else falls back to "Confirm".
        btnOkTv.setText(okLanguage.startsWith("pt") ? "Confirme"
                : okLanguage.startsWith("es") ? "Confirmar"
                : okLanguage.startsWith("vi") ? "x\u00e1c nh\u1eadn"
                : okLanguage.startsWith("th") ? "\u0e22\u0e37\u0e19\u0e22\u0e31\u0e19"
                : okLanguage.startsWith("ru") ? "\u043f\u043e\u0434\u0442\u0432\u0435\u0440\u0436\u0434\u0430\u0442\u044c"
                : okLanguage.startsWith("fil") ? "Kumpirmahin"
                : okLanguage.startsWith("hi") ? "\u092a\u0941\u0937\u094d\u091f\u093f \u0915\u0930\u0928\u093e" : "Confirm");
        btnOkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before cancel(), so it executes while the dialog is still
                // showing.
                callback.onConfirm();
                cancel();
            }
        });
        TextView btnOverTv = findViewById(R.id.kashgo_sdk_dialog_hint_id_btnvoer);
        String backLanguage = LanguageHelper.getLanguage();
        // Same prefix order as the other labels; an unmatched language gets "Return".
        btnOverTv.setText(backLanguage.startsWith("pt") ? "Retornar"
                : backLanguage.startsWith("es") ? "Devolver"
                : backLanguage.startsWith("vi") ? "tr\u1edf l\u1ea1i"
                : backLanguage.startsWith("th") ? "\u0e01\u0e25\u0e31\u0e1a"
                : backLanguage.startsWith("ru") ? "\u0432\u043e\u0437\u0432\u0440\u0430\u0449\u0430\u0442\u044c\u0441\u044f"
                : backLanguage.startsWith("fil") ? "Bumalik"
                : backLanguage.startsWith("hi") ? "\u0935\u093e\u092a\u0938 \u0915\u0930\u0928\u093e" : "Return");
        btnOverTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the confirm handler: notify first, then cancel.
                callback.onReturn();
                cancel();
            }
        });
    }

    @Override
    public void show() {
        // Called first so that the window's attributes exist before they are changed.
        super.show();
        //设置宽度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (lp != null) {
            // The screen width comes from the SDK's context, not from the dialog's own context.
            Context context = PlaySDk.getInstance().loadContext();
            // 89.3% of the screen width, truncated: a 1080 px screen gives 964 px.
            lp.width = (int) (ScreenUtils.getScreenWidth(context) * 0.893f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            getWindow().setAttributes(lp);
        }
        // Reuses the dialog's style resource as the window animation.
        getWindow().setWindowAnimations(R.style.dialog_confirm_play_sdk);
    }
}
