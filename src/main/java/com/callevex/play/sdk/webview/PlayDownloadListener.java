/*
 * Hands every WebView download to another app by opening its URL with an ACTION_VIEW intent, so
 * the WebView never fetches the file itself. If nothing can take the intent, a toast tells the
 * user.
 */
package com.callevex.play.sdk.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.callevex.play.sdk.utils.ToastUtils;

public class PlayDownloadListener implements DownloadListener {
    public Context context;

    public PlayDownloadListener(Context context) {
        this.context = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String
            mimetype, long contentLength) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            // NEW_TASK is needed because the stored context may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(context, "Didn't find the built-in browser of your phone for download task");
        }
    }
}
