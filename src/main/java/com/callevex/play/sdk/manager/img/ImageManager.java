/*
 * Preloads images into Glide's caches so a later Glide load with the same url, size and center
 * crop avoids a network fetch. A call from any thread is posted to the main thread, and the
 * request is built there on the SDK's application context.
 */
package com.callevex.play.sdk.manager.img;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.callevex.play.sdk.PlaySDk;

/**
 * Loads images ahead of use with Glide, so a later load of the same url, size and crop (the coin
 * window's offer icon) comes from its cache.
 */
public class ImageManager {

    /**
     * Bound to the main looper, so preloads run on the UI thread whichever thread called
     * loadImage.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static class ImageManagerHolder {
        public static final ImageManager INSTANCE = new ImageManager();

        public static ImageManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Fetches url into Glide's caches at width x height, center-cropped. Any thread.
     */
    public void loadImage(final String url, final int width, final int height) {
        // An empty url or a non-positive size does nothing; for example, width 0 never reaches
        // Glide.
        if (TextUtils.isEmpty(url) || width <= 0 || height <= 0) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The application context ties the preload to the app rather than to an
                    // activity's lifecycle.
                    Context context = PlaySDk.getInstance().loadContext().getApplicationContext();
                    Glide.with(context).load(url).centerCrop().preload(width, height);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
