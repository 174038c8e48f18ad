/*
 * Launch screen that shows a rounded-corner logo and the app name, then hands control to the SDK's
 * start-intent handling with a PermissionResultHandler bound to this activity. Results come back
 * through two callbacks: an activity result with request code 10010 re-runs that same start-intent
 * handling, and a permission result with request code 10011 moves on to the SDK's notification
 * detection. Pressing back also exits the app.
 */
package com.dorvivia.app.appcamp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.PermissionResultHandler;
import app.ui.NotificationResultCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.callevex.play.sdk.PlaySDk;
import com.dorvivia.app.appcamp.App;
import com.dorvivia.app.appcamp.R;

/**
 * 启动加载页
 */
public final class StartActivity extends AppCompatActivity {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any other request code is only passed to super.
        if (requestCode == 10010) {
            PlaySDk.getInstance().handleStartIntent(StartActivity.this, new PermissionResultHandler(StartActivity.this));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        App.exitApp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        ImageView logo = findViewById(R.id.app_start_logo_iv);
        TextView tvCopyright = findViewById(R.id.app_start_name_tv);

        // Converts 10dp to pixels for the current screen density; at density 3.0 this gives 30.0,
        // and the int cast below drops any fraction.
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, getResources().getDisplayMetrics());
        // Glide applies the transforms in the order given, so the crop runs before the corners are
        // rounded.
        Glide.with(logo).load(R.mipmap.appcamp_logo_round).transform(
                new CenterCrop(),
                new RoundedCorners((int) radius)).into(logo);
        tvCopyright.setText(R.string.appcamp_name);
        PlaySDk.getInstance().handleStartIntent(StartActivity.this, new PermissionResultHandler(StartActivity.this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other permission requests get only the default handling from super.
        if (requestCode == 10011) {
            PlaySDk.getInstance().showNotificationDetection(this, new NotificationResultCallback(this));
        }
    }
}
