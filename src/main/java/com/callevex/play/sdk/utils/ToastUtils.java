/*
 * Shows a short toast from any thread by posting it to a Handler bound to the main looper, since a
 * toast must be made on the UI thread.
 */
package com.callevex.play.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts from any thread (the JavaScript bridge and the executor call it too).
 */
public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(final Context context, final String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // Posting always defers the toast to a later main-loop turn, even when the caller is
        // already on the main thread.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
