/*
 * Shows the update prompt that UpData describes. Its message fills the text view, and the OK
 * button asks UpdateDialogHelper to open the store page for this app's package. When forcibly is
 * set, three things change: Back cannot cancel the dialog, the second button is hidden, and OK
 * leaves the dialog open, so the user has no way back into the app except updating.
 */
package com.dorvivia.app.appcamp;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.callevex.play.sdk.manager.UpdateDialogHelper;
import com.dorvivia.app.appcamp.enpty.UpData;

/**
 * The app's update prompt: the message of the SDK's init and an "Update" button that opens the
 * app's page in the Play Store. A forced update hides the other button and cannot be dismissed.
 */
public class UpdateDialog extends Dialog {

    private final Activity activity;
    private final UpData upData;

    public UpdateDialog(Activity activity, UpData upData) {
        super(activity, R.style.dialog_down_to_up);
        this.activity = activity;
        this.upData = upData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_dialog_confirm);
        setCancelable(!upData.forcibly);
        // A touch outside never closes the dialog, even for an optional update; only the two
        // buttons and Back can.
        setCanceledOnTouchOutside(false);

        TextView tvMsg = findViewById(R.id.app_dialog_confirm_tvmsg);
        tvMsg.setText(upData.msg);

        View btnOver = findViewById(R.id.app_dialog_confirm_btnover);
        btnOver.setVisibility(upData.forcibly ? View.GONE : View.VISIBLE);
        btnOver.setOnClickListener(v -> dismiss());

        findViewById(R.id.app_dialog_confirm_btnok).setOnClickListener(v -> {
            try {
                UpdateDialogHelper.openMarket(activity.getApplicationContext(), activity.getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A forced prompt stays up after the store opens, so it is still there when the user
            // comes back.
            if (!upData.forcibly) {
                dismiss();
            }
        });
    }
}
