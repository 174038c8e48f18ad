/*
 * A debug dialog with one text field and two buttons. On each tap, OK builds a check from the
 * app's label and the stored user's id. It invokes the callback with true and cancels the dialog
 * only when the trimmed input contains the label and ends with the id. Otherwise nothing happens
 * and no message is shown. The second button throws an uncaught RuntimeException from the click
 * handler on the main thread. Its message carries the untrimmed text.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.entity.PlaySdkUserInfoData;
import com.dorvivia.app.appcamp.App;
import com.dorvivia.app.appcamp.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Debug tools behind a long press on the first tab: "OK", given the app's label and the user id,
 * hands true to the callback (which turns on the HTTP-log dialog); the crash button throws, with
 * the typed text as the message, to try the crash handler.
 */
public class LongPressDialog extends Dialog {

    private final Function1<Boolean, Unit> callback;

    public LongPressDialog(Activity activity, Function1<Boolean, Unit> callback) {
        super(activity, R.style.dialog_test_edittext);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_dialog_test_edittext);
        EditText editText = findViewById(R.id.dialog_test_edittext_ev);

        findViewById(R.id.app_dialog_test_edittext_btnok).setOnClickListener(v -> {
            // Empty input keeps the dialog open; so does input that lacks the app's label or does
            // not end with the user id ("-1" with no stored user).
            String userInput = editText.getText().toString().trim();
            if (TextUtils.isEmpty(userInput)) {
                return;
            }
            // The label is loaded from the package manager again on every tap.
            CharSequence label = getContext().getApplicationInfo().loadLabel(getContext().getPackageManager());
            PlaySdkUserInfoData userInfo = PlaySDk.getInstance().loadUserInfo(App.instance);
            // "-1" is used both when no user is stored and when the stored user has no id.
            String userId = userInfo != null && userInfo.getId() != null ? userInfo.getId() : "-1";
            if (userInput.contains(label) && userInput.endsWith(userId)) {
                // The callback only ever receives true; a failed check does not invoke it at all.
                callback.invoke(true);
                cancel();
            }
        });
        findViewById(R.id.btnshantui).setOnClickListener(v -> {
            throw new RuntimeException("Crash test: " + editText.getText());
        });
    }
}
