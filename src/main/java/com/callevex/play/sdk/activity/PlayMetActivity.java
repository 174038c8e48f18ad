/*
 * Entry activity for external launches. Depending on state it drops the intent, stores a copy in
 * OfferWallManager.pendingIntent for later, or passes it to OfferWallManager.isOfferWallIntent. As
 * task root it also stores the copy and starts the app's launcher activity, so the app comes up
 * with the intent waiting.
 */
package com.callevex.play.sdk.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.callevex.play.sdk.manager.SharedPrefsHelper;
import com.callevex.play.sdk.manager.wall.OfferWallManager;

/**
 * 外部跳转入口：作为任务根或尚无用户时暂存 Intent，否则交给 OfferWallManager 判断
 */
public class PlayMetActivity extends PlayActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() == null) {
            finish();
            return;
        }
        if (!isTaskRoot()) {
            String uid = SharedPrefsHelper.getUid();
            // Without a saved uid the intent is kept until a user exists. With one, the activity
            // finishes only when isOfferWallIntent returns true and otherwise stays open.
            if (uid != null) {
                if (OfferWallManager.isOfferWallIntent(getIntent())) {
                    finish();
                }
            } else {
                OfferWallManager.pendingIntent = (Intent) getIntent().clone();
                finish();
            }
        } else {
            OfferWallManager.pendingIntent = (Intent) getIntent().clone();
            PackageManager pm = getApplicationContext().getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(getApplicationContext().getPackageName());
            startActivity(intent);
            finish();
        }

    }

}
