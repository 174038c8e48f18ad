/*
 * Shows a login hint screen where the user picks between two accounts, an original one and a
 * migrated one, whose names arrive as intent extras. onCreate reads the names, wires the views in
 * initViews and then calls startCountdown, which keeps both buttons unselected for five seconds
 * while countdownTask ticks down the label suffix on the shared handler. Clicks are ignored until
 * the buttons become selected, and a click records the choice and opens an OldLoginHintDialog.
 * Confirming returns RESULT_OK with the choice to the caller and finishes, while returning from
 * the dialog restarts the countdown.
 */
package com.callevex.play.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.LanguageHelper;
import com.callevex.play.sdk.R;
import com.callevex.play.sdk.dialog.OldLoginHintDialog;

import api.StringUtils;

/**
 * Description: 登录方式已存在账号时，让用户选择原账号或迁移账号的Activity
 */
public class PlayLoginHintActivity extends PlayActivity {

    /**
     * Intent extra keys read in onCreate and written by launchForResult.
     */
    public static String EXTRA_ORIGINAL_ACCOUNT = "TAG_DATA_NAME1";
    public static String EXTRA_MIGRATE_ACCOUNT = "TAG_DATA_NAME2";

    /**
     * Values sent back under PlayLoginActivity.TAG_DATA_RESOK_KEY: 1 for the original account, 2
     * for the migrated one.
     */
    public static int CHOICE_ORIGINAL = 1;
    public static int CHOICE_MIGRATE = 2;

    /**
     * Filled from the intent extras in onCreate and used for the button labels and the
     * confirmation dialog; each is null when its extra is absent.
     */
    public String originalAccount;
    public String migrateAccount;

    //倒计时
    public volatile int countdown = 5;

    /**
     * Suffix shown right after startCountdown, before the first tick; it matches the reset value
     * 5, so changing one means changing the other.
     */
    public String countdownSuffix = " (5s)";

    /**
     * Assigned in initViews; every method that touches them, including startCountdown and
     * countdownTask, must run after that.
     */
    public TextView originalButton;
    public TextView migrateButton;

    /**
     * Built during construction, so it is bound to the looper of the thread creating the activity;
     * countdownTask runs on that thread, which lets it update the views directly.
     */
    public final Handler handler = new Handler(Looper.myLooper());

    /**
     * 0 until a button is clicked; each click handler sets it before opening its dialog, so the
     * confirm callback reads the value from the latest click.
     */
    public int selectedChoice = 0;

    /**
     * One tick per second: it decrements first, then either reposts itself with the new seconds or
     * stops. Starting from 5, ticks leave 4, 3, 2, 1 with suffixes " (4s)" to " (1s)", and the
     * fifth tick, about five seconds in, reaches 0, clears the suffix and selects both buttons,
     * which unlocks their clicks. It does not repost at 0, so the chain ends by itself.
     */
    public Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdown--;
            if(countdown <= 0){
                updateLabels(null);
                setButtonsSelected(true);
            }else{
                updateLabels(" (" + countdown + "s)");
                handler.postDelayed(countdownTask, 1000);
            }
        }
    };



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: the layout must be set before initViews looks up views, and initViews
        // must assign the button fields before startCountdown uses them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_sdk_login_hint);

        this.originalAccount = getIntent().getStringExtra(EXTRA_ORIGINAL_ACCOUNT);
        this.migrateAccount = getIntent().getStringExtra(EXTRA_MIGRATE_ACCOUNT);

        this.initViews();

        this.startCountdown();
    }


    @Override
    public void onDestroy() {
        // Removes any pending tick before teardown so countdownTask cannot run against the
        // finished activity's views.
        this.cancelCountdown();
        super.onDestroy();
    }

    /**
     * Rebuilds both labels from scratch on every call: the language prefix from LanguageHelper
     * picks a template in which the account name sits between two fixed pieces passed to
     * StringUtils.concat3, with English as the fallback for unmatched prefixes. Because setText
     * replaces the old text, suffixes never pile up across ticks.
     */
    public final void updateLabels(String countdownStr){
        String originalLanguage = LanguageHelper.getLanguage();
        this.originalButton.setText(originalLanguage.startsWith("pt") ? StringUtils.concat3("Conta original {", originalAccount, "}") : originalLanguage.startsWith("es") ? StringUtils.concat3("Cuenta original de {", originalAccount, "}") : originalLanguage.startsWith("vi") ? StringUtils.concat3("Tài khoản {", originalAccount, "} gốc") : originalLanguage.startsWith("th") ? StringUtils.concat3("บัญชี {", originalAccount, "} เดิม") : originalLanguage.startsWith("ru") ? StringUtils.concat3("Исходная учетная запись {", originalAccount, "}") : originalLanguage.startsWith("fil") ? StringUtils.concat3("Orihinal na {", originalAccount, "} account") : originalLanguage.startsWith("hi") ? StringUtils.concat3("मूल {", originalAccount, "} खाता") :StringUtils.concat3("Original {", originalAccount, "} account"));
        String migrateLanguage = LanguageHelper.getLanguage();
        this.migrateButton.setText(migrateLanguage.startsWith("pt") ? StringUtils.concat3("Migrar conta {", migrateAccount, "}") : migrateLanguage.startsWith("es") ? StringUtils.concat3("Migrar cuenta {", migrateAccount, "}") : migrateLanguage.startsWith("vi") ? StringUtils.concat3("Di chuyển tài khoản {", migrateAccount, "}") : migrateLanguage.startsWith("th") ? StringUtils.concat3("ย้ายข้อมูลบัญชี {", migrateAccount, "}") : migrateLanguage.startsWith("ru") ? StringUtils.concat3("Перенос аккаунта {", migrateAccount, "}") : migrateLanguage.startsWith("fil") ? StringUtils.concat3("I-migrate ang {", migrateAccount, "} account") : migrateLanguage.startsWith("hi") ? StringUtils.concat3("{", migrateAccount, "} खाता माइग्रेट करें") : StringUtils.concat3("Migrate {", migrateAccount, "} account"));

        // A null or empty suffix, as passed when the countdown ends, leaves the plain label.
        if(!TextUtils.isEmpty(countdownStr)){
            this.originalButton.append(countdownStr);
            this.migrateButton.append(countdownStr);
        }
    }


    /**
     * Removing callbacks when none are pending does nothing, so startCountdown can call this
     * unconditionally to drop a tick left from an earlier run; any exception is printed and
     * swallowed.
     */
    public final void cancelCountdown(){
        try {
            this.handler.removeCallbacks(countdownTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initViews() {
        // The close control finishes without calling setResult, so the caller gets the default
        // canceled result.
        this.findViewById(R.id.sdk_login_hint_id_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayLoginHintActivity.this.finish();
            }
        });

        // Title and note text are picked by the same language-prefix chain as the button labels,
        // falling back to English; the note tells the user the choice can be made only once.
        String titleLanguage = LanguageHelper.getLanguage();
        ((TextView) this.findViewById(R.id.sdk_login_hint_id_title)).setText(titleLanguage.startsWith("pt") ? "É reconhecido que este método de login já possui uma conta, por favor confirme a conta de login:" : titleLanguage.startsWith("es") ? "Se reconoce que este método de inicio de sesión ya tiene una cuenta, confirme la cuenta de inicio de sesión:" : titleLanguage.startsWith("vi") ? "Xác định phương thức đăng nhập này đã có tài khoản, vui lòng xác nhận tài khoản đăng nhập:" : titleLanguage.startsWith("th") ? "โปรดทราบว่าวิธีการเข้าสู่ระบบนี้มีบัญชีอยู่แล้ว โปรดยืนยันบัญชีเข้าสู่ระบบ:" : titleLanguage.startsWith("ru") ? "Известно, что для этого метода входа уже есть учетная запись, пожалуйста, подтвердите учетную запись для входа:" : titleLanguage.startsWith("fil") ? "Kinikilala na ang paraan ng pag-login na ito ay mayroon nang account, mangyaring kumpirmahin ang login account:" : titleLanguage.startsWith("hi") ? "यह माना जाता है कि इस लॉगिन विधि में पहले से ही एक खाता है, कृपया लॉगिन खाते की पुष्टि करें:" : "It is recognized that this login method already has an account, please confirm the login account:");
        TextView bottomContent = this.findViewById(R.id.sdk_login_hint_id_bottomcontent);
        String bottomLanguage = LanguageHelper.getLanguage();
        bottomContent.setText(bottomLanguage.startsWith("pt") ? "Observação: você só pode escolher uma vez. Após o login bem-sucedido, a conta que você selecionou será usada permanentemente.\n\n1. Caso você opte por utilizar a conta antiga original deste APP, a conta migrada ainda poderá ser utilizada no APP a ser migrada até que você saia e não consiga fazer login novamente;\n2. Caso opte por utilizar uma conta migrada, a conta antiga original deste APP será destruída;\n\nPor favor escolha com cuidado." : bottomLanguage.startsWith("es") ? "Nota: Sólo puedes elegir una vez. Después de iniciar sesión correctamente, la cuenta que ha seleccionado se utilizará de forma permanente.\n\n1. Si elige utilizar la cuenta antigua original de esta APLICACIÓN, la cuenta migrada aún se puede usar en la APLICACIÓN que se va a migrar hasta que cierre la sesión y no podrá volver a iniciarla;\n2. Si elige utilizar una cuenta migrada, la cuenta antigua original de esta APLICACIÓN será destruida;\n\nElija con cuidado." : bottomLanguage.startsWith("vi") ? "Lưu ý: Bạn chỉ được chọn một lần. Sau khi đăng nhập thành công, tài khoản bạn đã chọn sẽ được sử dụng vĩnh viễn.\n\n1. Nếu bạn chọn sử dụng tài khoản cũ ban đầu của APP này, tài khoản đã di chuyển vẫn có thể được sử dụng trên APP để di chuyển cho đến khi bạn đăng xuất và không thể đăng nhập lại;\n2. Nếu bạn chọn sử dụng tài khoản đã di chuyển, tài khoản cũ ban đầu của APP này sẽ bị hủy;\n\nHãy lựa chọn cẩn thận." : bottomLanguage.startsWith("th") ? "หมายเหตุ: คุณสามารถเลือกได้เพียงครั้งเดียว หลังจากเข้าสู่ระบบสำเร็จ บัญชีที่คุณเลือกจะถูกใช้อย่างถาวร\n\n1. หากคุณเลือกที่จะใช้บัญชีเดิมเดิมของแอพนี้ บัญชีที่ถูกย้ายจะยังคงสามารถใช้บนแอพที่จะย้ายได้จนกว่าคุณจะออกจากระบบและจะไม่สามารถเข้าสู่ระบบได้อีก\n2. หากคุณเลือกใช้บัญชีที่ถูกย้าย บัญชีเก่าเดิมของแอปนี้จะถูกทำลาย\n\nโปรดเลือกอย่างระมัดระวัง" : bottomLanguage.startsWith("ru") ? "Примечание: выбрать можно только один раз. После успешного входа в систему выбранная вами учетная запись будет использоваться постоянно.\n\n1. Если вы решите использовать исходную старую учетную запись этого приложения, перенесенную учетную запись можно будет использовать в переносимом приложении до тех пор, пока вы не выйдете из системы и не сможете снова войти в систему;\n2. Если вы решите использовать перенесенную учетную запись, исходная старая учетная запись этого приложения будет уничтожена;\n\nПожалуйста, выбирайте внимательно" : bottomLanguage.startsWith("fil") ? "Tandaan: Isang beses ka lang makakapili. Pagkatapos ng matagumpay na pag-log in, permanenteng gagamitin ang account na iyong pinili.\n\n1. Kung pipiliin mong gamitin ang orihinal na lumang account ng APP na ito, magagamit pa rin ang migrate na account sa APP na ililipat hanggang sa mag-log out ka at hindi na makakapag-log in muli;\n2. Kung pipiliin mong gumamit ng nilipat na account, masisira ang orihinal na lumang account ng APP na ito;\n\nMangyaring pumili ng mabuti." : bottomLanguage.startsWith("hi") ? "नोट: आप केवल एक बार ही चुन सकते हैं। सफल लॉगिन के बाद, आपके द्वारा चुना गया खाता स्थायी रूप से उपयोग किया जाएगा।\n\n1. यदि आप इस एपीपी के मूल पुराने खाते का उपयोग करना चुनते हैं, तो माइग्रेट किए गए खाते को अभी भी एपीपी पर माइग्रेट करने के लिए उपयोग किया जा सकता है जब तक कि आप लॉग आउट नहीं हो जाते और दोबारा लॉग इन नहीं कर पाएंगे;\n2. यदि आप माइग्रेट किए गए खाते का उपयोग करना चुनते हैं, तो इस एपीपी का मूल पुराना खाता नष्ट कर दिया जाएगा;\n\nकृपया ध्यान से चुनें." : "Note: You can only choose once. After successful login, the account you have selected will be used permanently.\n\n1. If you choose to use the original old account of this APP, the migrated account can still be used on the APP to be migrated until you log out and will not be able to log in again;\n2. If you choose to use a migrated account, the original old account of this APP will be destroyed;\n\nPlease choose carefully.");

        // These assignments must come before the listeners below and before any updateLabels call.
        this.originalButton = this.findViewById(R.id.sdk_login_hint_id_btn1);
        this.migrateButton = this.findViewById(R.id.sdk_login_hint_id_btn2);

        this.originalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state doubles as the enable gate: it is false during the countdown,
                // so early taps return without recording a choice.
                if(!originalButton.isSelected()){
                    return;
                }
                selectedChoice = CHOICE_ORIGINAL;

                // The dialog gets the chosen account first and the other one second; the migrate
                // handler below passes them in the reverse order.
                new OldLoginHintDialog(PlayLoginHintActivity.this, originalAccount, migrateAccount, new OldLoginHintDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // The result carries only the choice value under
                        // PlayLoginActivity.TAG_DATA_RESOK_KEY; the account names are not returned.
                        Intent intent = new Intent();
                        intent.putExtra(PlayLoginActivity.TAG_DATA_RESOK_KEY, selectedChoice);
                        PlayLoginHintActivity.this.setResult(Activity.RESULT_OK, intent);
                        PlayLoginHintActivity.this.finish();
                    }

                    @Override
                    public void onReturn() {
                        startCountdown();
                    }
                }).show();
            }
        });
        // Mirrors the handler above with CHOICE_MIGRATE and the account arguments swapped.
        this.migrateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!migrateButton.isSelected()){
                    return;
                }
                selectedChoice = CHOICE_MIGRATE;

                new OldLoginHintDialog(PlayLoginHintActivity.this, migrateAccount, originalAccount, new OldLoginHintDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // Same result as the original-account path; only the stored choice
                        // differs.
                        Intent intent = new Intent();
                        intent.putExtra(PlayLoginActivity.TAG_DATA_RESOK_KEY, selectedChoice);
                        PlayLoginHintActivity.this.setResult(Activity.RESULT_OK, intent);
                        PlayLoginHintActivity.this.finish();
                    }

                    @Override
                    public void onReturn() {
                        startCountdown();
                    }
                }).show();

            }
        });
    }



    /**
     * Resets the counter to 5 and cancels a pending tick first, so a restart from the dialog's
     * return path cannot leave two task chains running and counting down twice as fast. It then
     * shows the " (5s)" suffix, locks both buttons and schedules the first tick one second later.
     */
    public final void startCountdown(){
        this.countdown = 5;
        this.cancelCountdown();
        this.updateLabels(countdownSuffix);
        this.setButtonsSelected(false);
        this.handler.postDelayed(this.countdownTask,1000);
    }



    /**
     * Both buttons always share one selected state, which the click handlers read as their enable
     * flag.
     */
    public final void setButtonsSelected(boolean selected){
        this.originalButton.setSelected(selected);
        this.migrateButton.setSelected(selected);
    }



    /**
     * Starts the hint screen from the given PlayLoginActivity with startActivityForResult, so that
     * activity receives the chosen value under the request code passed as code once the user
     * confirms.
     */
    public static void launchForResult(PlayLoginActivity activity, int code, String originalAccount, String migrateAccount){
        Intent intent = new Intent(activity, PlayLoginHintActivity.class);
        intent.putExtra(PlayLoginHintActivity.EXTRA_ORIGINAL_ACCOUNT, migrateAccount);
        intent.putExtra(PlayLoginHintActivity.EXTRA_MIGRATE_ACCOUNT, originalAccount);
        activity.startActivityForResult(intent, code);
    }


}
