/*
 * Invisible trampoline activity: when it is the root of its task it starts the app's launcher
 * activity, and in every case it finishes at once with no transition animation. createLaunchIntent
 * builds the implicit intent that reaches it.
 */
package com.callevex.play.sdk.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * 无界面的空页面
 * 作为任务根时启动同包名的LAUNCHER页面
 */
public class PlayEmptyActivity extends PlayActivity {

    /**
     * The intent names no component, so it resolves to whichever activity declares this action and
     * playsdk data. NEW_TASK lets callers without an activity context start it.
     */
    public static Intent createLaunchIntent() {
        Intent intent = new Intent("com.callevex.play.empty.action");
        intent.setData(Uri.parse("playsdk://com.callevex.play.empty"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isTaskRoot()) {
            PackageManager pm = getApplicationContext().getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(getApplicationContext().getPackageName());
            startActivity(intent);
        }

        finish();
        overridePendingTransition(0, 0);
    }
}
