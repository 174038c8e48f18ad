/*
 * Shows an update dialog built by UpdateDialogHelper over an otherwise empty activity. start
 * stores the message and force flag in static fields instead of extras, so they are set before
 * onCreate reads them. Cancelling the dialog finishes the activity.
 */
package com.callevex.play.sdk.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.callevex.play.sdk.manager.UpdateDialogHelper;

public class PlayUpDataActivity extends PlayActivity {

    /**
     * Shared by all instances; each start call overwrites both values, and a later onCreate uses
     * the most recent ones.
     */
    public static String updateMessage;
    public static boolean forceUpdate;

    public static void start(Context context, boolean force, String message) {
        PlayUpDataActivity.updateMessage = message;
        PlayUpDataActivity.forceUpdate = force;
        Intent intent = new Intent(context, PlayUpDataActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Dialog updateDialog = UpdateDialogHelper.createUpdateDialog(this, updateMessage, forceUpdate);
        updateDialog.show();
        updateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                PlayUpDataActivity.this.finish();
            }
        });
    }

    /**
     * Back does nothing at the activity level, so the activity closes only through the dialog's
     * cancel listener.
     */
    @Override
    public void onBackPressed() {
        // 忽略返回键
    }
}
