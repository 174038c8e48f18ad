/*
 * Invisible activity that requests image or storage read access with request code 2002. If any
 * permission is refused it shows the caller's refusal message as a toast, then finishes without
 * animation. start passes that message in the EXTRA_DATA_KEY extra.
 */
package com.callevex.play.sdk.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.callevex.play.sdk.utils.ToastUtils;

/**
 * 无界面的空页面
 * 申请存储权限
 */
public class PlayEmptyPermissionsActivity extends PlayActivity {

    //传入数据的 Intent extra 键
    public static final String EXTRA_DATA_KEY = "TAG_DATA";
    public String refusedMessage;

    public static void start(Context context, String data) {
        Intent intent = new Intent(context, PlayEmptyPermissionsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_DATA_KEY, data);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        refusedMessage = intent.getStringExtra(EXTRA_DATA_KEY);

        // API 33 replaced broad storage reads with per-media permissions, so only
        // READ_MEDIA_IMAGES is requested there. Older versions request external storage read and
        // write.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 2002);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,}, 2002);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (2002 == requestCode) {
            // The loop stops at the first refusal, so the toast shows at most once. Results
            // [GRANTED, DENIED, DENIED] give one toast, and an empty array gives none.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.show(this, refusedMessage);
                    break;
                }
            }
        }
        // Finishing sits outside the request-code check, so any permission result closes the page.
        finish();
        overridePendingTransition(0, 0);
    }
}
