/*
 * Shows a dialog asking the user to enable notification permission, with text chosen by the
 * language that LanguageHelper reports. Cancel, back and confirm each go through onCancel or
 * onConfirm. These notify the optional NotificationCallback and then cancel the dialog, and
 * exceptions at either step are caught and printed, so a failing callback does not stop the dialog
 * from closing. show applies a fixed 335 dp width only after the window has been shown.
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
import com.callevex.play.sdk.R;
import com.callevex.play.sdk.manager.UpdateDialogHelper;

/**
 * 引导用户打开通知权限的弹层
 */
public class NotificationPermissionDialog extends Dialog {

    /**
     * May be null; onCancel and onConfirm check it before calling it.
     */
    public final NotificationCallback callback;

    public NotificationPermissionDialog(Context context, NotificationCallback callback) {
        super(context, R.style.dialog_confirm_play_sdk);
        this.callback = callback;
        // Back can dismiss the dialog but an outside tap cannot, so the user must press back or
        // one of the two buttons.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onBackPressed() {
        // Notifies the callback and cancels first; the default back handling then runs on an
        // already cancelled dialog.
        onCancel();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs on the first show, so the text is picked at that moment, not in the
        // constructor.
        setContentView(R.layout.play_sdk_dialog_notification_layout);
        // 显示的提示内容
        TextView tv = findViewById(R.id.play_sdk_app_dialog_confirm_tvmsg);
        // Prefixes are tested in order: pt, es, vi, th, ru, fil, hi. Any language matching none of
        // them, such as "en" or "fr", gets the English message.
        String msgLanguage = LanguageHelper.getLanguage();
        tv.setText(msgLanguage.startsWith("pt")
                ? "Voc\u00ea precisa habilitar: permiss\u00e3o de notifica\u00e7\u00e3o, por favor v\u00e1 para o centro de configura\u00e7\u00e3o para habilit\u00e1-la! No momento, n\u00e3o enviaremos nenhuma notifica\u00e7\u00e3o"
                : msgLanguage.startsWith("es")
                ? "Debe habilitar: permiso de notificaci\u00f3n, \u00a1vaya al centro de ajustes para habilitarlo! a\u00fan no podemos enviar notificaciones"
                : msgLanguage.startsWith("vi")
                ? "B\u1ea1n c\u1ea7n b\u1eadt: Quy\u1ec1n th\u00f4ng b\u00e1o, vui l\u00f2ng v\u00e0o trung t\u00e2m c\u00e0i \u0111\u1eb7t \u0111\u1ec3 b\u1eadt! Hi\u1ec7n t\u1ea1i ch\u00fang t\u00f4i s\u1ebd kh\u00f4ng g\u1eedi b\u1ea5t k\u1ef3 th\u00f4ng b\u00e1o n\u00e0o"
                : msgLanguage.startsWith("th")
                ? "\u0e04\u0e38\u0e13\u0e15\u0e49\u0e2d\u0e07\u0e40\u0e1b\u0e34\u0e14\u0e43\u0e0a\u0e49\u0e07\u0e32\u0e19: \u0e01\u0e32\u0e23\u0e2d\u0e19\u0e38\u0e0d\u0e32\u0e15\u0e01\u0e32\u0e23\u0e41\u0e08\u0e49\u0e07\u0e40\u0e15\u0e37\u0e2d\u0e19 \u0e42\u0e1b\u0e23\u0e14\u0e44\u0e1b\u0e17\u0e35\u0e48\u0e28\u0e39\u0e19\u0e22\u0e4c\u0e01\u0e32\u0e23\u0e15\u0e31\u0e49\u0e07\u0e04\u0e48\u0e32\u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e40\u0e1b\u0e34\u0e14\u0e43\u0e0a\u0e49\u0e07\u0e32\u0e19 \u0e02\u0e13\u0e30\u0e19\u0e35\u0e49\u0e40\u0e23\u0e32\u0e08\u0e30\u0e44\u0e21\u0e48\u0e2a\u0e48\u0e07\u0e01\u0e32\u0e23\u0e41\u0e08\u0e49\u0e07\u0e40\u0e15\u0e37\u0e2d\u0e19\u0e43\u0e14 \u0e46"
                : msgLanguage.startsWith("ru")
                ? "\u0412\u0430\u043c \u043d\u0435\u043e\u0431\u0445\u043e\u0434\u0438\u043c\u043e \u0432\u043a\u043b\u044e\u0447\u0438\u0442\u044c: \u0440\u0430\u0437\u0440\u0435\u0448\u0435\u043d\u0438\u0435 \u043d\u0430 \u0443\u0432\u0435\u0434\u043e\u043c\u043b\u0435\u043d\u0438\u0435, \u043f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u043f\u0435\u0440\u0435\u0439\u0434\u0438\u0442\u0435 \u0432 \u0446\u0435\u043d\u0442\u0440 \u043d\u0430\u0441\u0442\u0440\u043e\u0435\u043a, \u0447\u0442\u043e\u0431\u044b \u0432\u043a\u043b\u044e\u0447\u0438\u0442\u044c \u0435\u0433\u043e! \u0432 \u043d\u0430\u0441\u0442\u043e\u044f\u0449\u0435\u0435 \u0432\u0440\u0435\u043c\u044f \u043c\u044b \u043d\u0435 \u0431\u0443\u0434\u0435\u043c \u043e\u0442\u043f\u0440\u0430\u0432\u043b\u044f\u0442\u044c \u043d\u0438\u043a\u0430\u043a\u0438\u0445 \u0443\u0432\u0435\u0434\u043e\u043c\u043b\u0435\u043d\u0438\u0439"
                : msgLanguage.startsWith("fil")
                ? "Kailangan mo munang paganahin: pahintulot sa mga abiso, mangyaring pumunta sa setting center upang paganahin ito! Sa kasalukuyan ay hindi pa kami nagpapadala ng mga abiso."
                : msgLanguage.startsWith("hi")
                ? "\u0906\u092a\u0915\u094b \u0938\u0942\u091a\u0928\u093e \u0905\u0928\u0941\u092e\u0924\u093f \u0938\u0915\u094d\u0937\u092e \u0915\u0930\u0928\u0940 \u0939\u094b\u0917\u0940, \u0915\u0943\u092a\u092f\u093e \u0907\u0938\u0947 \u0938\u0915\u094d\u0937\u092e \u0915\u0930\u0928\u0947 \u0915\u0947 \u0932\u093f\u090f \u0938\u0947\u091f\u093f\u0902\u0917 \u0915\u0947\u0902\u0926\u094d\u0930 \u092e\u0947\u0902 \u091c\u093e\u090f\u0902! \u0935\u0930\u094d\u0924\u092e\u093e\u0928 \u092e\u0947\u0902 \u0939\u092e \u0915\u094b\u0908 \u0938\u0942\u091a\u0928\u093e\u090f\u0902 \u0928\u0939\u0940\u0902 \u092d\u0947\u091c\u0947\u0902\u0917\u0947\u0964"
                : "You need to enable: notification permission, please go to the setting center to enable it!currently we will not send any notifications");

        // 取消按钮文案
        TextView btnCancelTv = findViewById(R.id.play_sdk_app_dialog_confirm_btnover);
        // Each label reads the language again, so all three use the same prefix rules
        // independently.
        String cancelLanguage = LanguageHelper.getLanguage();
        btnCancelTv.setText(cancelLanguage.startsWith("pt") ? "cancelar"
                : cancelLanguage.startsWith("es") ? "Cancelar"
                : cancelLanguage.startsWith("vi") ? "H\u1ee7y"
                : cancelLanguage.startsWith("th") ? "\u0e22\u0e01\u0e40\u0e25\u0e34\u0e01"
                : cancelLanguage.startsWith("ru") ? "\u041e\u0442\u043c\u0435\u043d\u0438\u0442\u044c"
                : cancelLanguage.startsWith("fil") ? "Kanselahin"
                : cancelLanguage.startsWith("hi") ? "\u0930\u0926\u094d\u0926 \u0915\u0930\u0947\u0902" : "Cancel");

        // 确认按钮文案
        TextView btnOkTv = findViewById(R.id.play_sdk_app_dialog_confirm_btnok);
        String okLanguage = LanguageHelper.getLanguage();
        boolean isPortuguese = okLanguage.startsWith("pt");
        // "ok" is the default, so both Portuguese and any unmatched language keep it. Only the
        // other six prefixes replace it.
        String okText = "ok";
        if (!isPortuguese) {
            if (okLanguage.startsWith("es")) {
                okText = "vale";
            } else if (okLanguage.startsWith("vi")) {
                okText = "OK";
            } else if (okLanguage.startsWith("th")) {
                okText = "\u0e42\u0e2d\u0e40\u0e04";
            } else if (okLanguage.startsWith("ru")) {
                okText = "\u043e\u043a";
            } else if (okLanguage.startsWith("fil")) {
                okText = "Sige";
            } else if (okLanguage.startsWith("hi")) {
                okText = "\u0920\u0940\u0915 \u0939\u0948";
            }
        }
        // For example, a language starting with "es" leaves okText as "vale".
        btnOkTv.setText(okText);
        // 点击取消
        btnCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel and confirm differ only in which callback method is notified; both end by
                // cancelling the dialog.
                onCancel();
            }
        });
        // 点击确认
        btnOkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onConfirm();
            }
        });
    }

    @Override
    public void show() {
        // Called first because window attributes are adjusted on a window that has already been
        // shown.
        super.show();
        //设置宽度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (lp != null) {
            Context context = getContext().getApplicationContext();
            // The width is 335 dp converted to pixels with the application context; the height
            // wraps the content.
            lp.width = UpdateDialogHelper.dpToPx(context, 335.0f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            getWindow().setAttributes(lp);
        }
        // Reuses the dialog's style resource as the window animation.
        getWindow().setWindowAnimations(R.style.dialog_confirm_play_sdk);
    }

    /**
     * Exactly one of these is called each time the user leaves through back or a button.
     */
    public interface NotificationCallback {
        /**
         * 取消
         */
        void onCancel();

        /**
         * 确定
         */
        void onConfirm();
    }
    public final void onConfirm(){
        // A callback exception is printed and swallowed, so cancel() below still runs.
        try{
            if(callback != null){
                callback.onConfirm();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Kept in its own try so that a failed cancel does not hide a callback that already ran.
        try{
            cancel();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shared by the cancel button and onBackPressed.
     */
    public final void onCancel(){
        try{
            if(callback != null){
                callback.onCancel();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            cancel();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
