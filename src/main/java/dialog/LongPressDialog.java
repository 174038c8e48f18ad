package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import com.dorvivia.app.appcamp.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Debug tools behind a long press on the first tab: "OK" hands true to the callback (which turns
 * on the HTTP-log dialog); the crash button throws, with the typed text as the message, to try
 * the crash handler.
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
            callback.invoke(true);
            dismiss();
        });
        findViewById(R.id.btnshantui).setOnClickListener(v -> {
            throw new RuntimeException("Crash test: " + editText.getText());
        });
    }
}
