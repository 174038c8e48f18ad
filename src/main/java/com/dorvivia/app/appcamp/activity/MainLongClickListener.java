/*
 * Opens a LongPressDialog for the main activity whenever the attached view is long-pressed,
 * passing it the shared ShowHttpLogDialogLambda instance.
 */
package com.dorvivia.app.appcamp.activity;

import android.view.View;

import dialog.LongPressDialog;

/**
 * 长按事件
 */
public final class MainLongClickListener implements View.OnLongClickListener {

    public final MainActivity mainActivity;

    public MainLongClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public boolean onLongClick(View v) {
        new LongPressDialog(mainActivity, ShowHttpLogDialogLambda.INSTANCE).show();
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
