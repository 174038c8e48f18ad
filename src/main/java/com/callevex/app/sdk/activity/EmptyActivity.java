/*
 * Builds an implicit intent for a trampoline screen that finishes at once without animation. When
 * it is the root of its task, it first starts the app's launch activity. The intent flags bring
 * forward an existing instance rather than stacking another.
 */
package com.callevex.app.sdk.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

public class EmptyActivity extends PlayActivity {

    public static Intent newIntent() {
        Intent intent = new Intent("com.callevex.app.empty.action");
        intent.setData(Uri.parse("playsdk://com.callevex.app.empty"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a task root relaunches the app; when other activities sit below it, finishing alone
        // returns to them.
        if (isTaskRoot()) {
            PackageManager pm = getApplicationContext().getPackageManager();
            Intent mainIntent = pm.getLaunchIntentForPackage(getApplicationContext().getPackageName());
            startActivity(mainIntent);
        }
        finish();
        overridePendingTransition(0, 0);

    }

}
