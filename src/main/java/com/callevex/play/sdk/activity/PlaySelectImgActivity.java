/*
 * Returns a user-picked image to SdkViewManager as a base64 data URI. saveAndSend draws a view
 * into a bitmap and writes it as a JPEG in the cache directory on a shared executor. launch then
 * opens this activity with that file path and a callback key. onCreate shows the saved image
 * behind a loading view and immediately starts a system picker. onActivityResult hands the chosen
 * URI to sendPickedImage, which encodes it off the UI thread, and the activity closes whether or
 * not an image was picked.
 */
package com.callevex.play.sdk.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.http.IoUtils;
import com.callevex.play.sdk.manager.CancellableTask;
import com.callevex.play.sdk.manager.ExceptionSafeRunnable;
import com.callevex.play.sdk.manager.NetworkSpeedMonitor;
import com.callevex.play.sdk.manager.SdkViewManager;
import com.callevex.play.sdk.utils.ToastUtils;
import com.callevex.play.sdk.utils.UriUtils;
import com.callevex.play.sdk.view.PlayLoadingView;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

public class PlaySelectImgActivity extends PlayActivity {

    /**
     * Request code matched in onActivityResult; PlayTermsActivity uses the same value 1001 for its
     * own picker.
     */
    public static final int REQUEST_PICK_IMAGE = 1001;

    /**
     * Intent extra key with two roles: it carries the screenshot path to display, and in onCreate
     * the exact value "1" selects the document chooser instead of the gallery picker.
     */
    public static String imagePathKey = "TAG_DATA_IMAGEPATH";
    /**
     * Extra key for the callback key, also used as the saved-state key, so the same value survives
     * recreation.
     */
    public static String jsonMsgKey = "TAG_DATA_JSONMSG";

    public FrameLayout rootLayout;
    public String jsonMsg;
    public ImageView imageView;


    /**
     * Static helpers that capture a view into a JPEG and start this activity with it.
     */
    public static class ImageUtils {

        public static Bitmap screenshot(View rootView) {
            return drawViewToBitmap(rootView);
        }

        /**
         * Returns the first child of the view's root when that root is a ViewGroup other than the
         * view itself; if called on the root view, or if the root is not a ViewGroup, it returns
         * the root.
         */
        public static View getRootChild(View view) {
            View rootView = view.getRootView();
            if (null != rootView && rootView instanceof ViewGroup && rootView != view) {
                return ((ViewGroup) rootView).getChildAt(0);
            } else {
                return view.getRootView();
            }
        }

        public static Bitmap drawViewToBitmap(View view) {
            // Allocates a bitmap the size of the view's current layout, at 4 bytes per pixel, so
            // 1080x2400 needs about 10 MB; a view not yet laid out has width or height 0, which
            // makes createBitmap throw, and saveAndSend then catches it and returns without
            // writing anything.
            Bitmap screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(screenshot);
            view.draw(canvas);
            return screenshot;
        }

        /**
         * Latest capture task; each saveAndSend call replaces it, so only the most recent task is
         * held here.
         */
        public static CancellableTask<String> captureTask;

        public static void saveAndSend(View view, String jsonMsg) {
            // The view is drawn here, on the caller's UI thread; only the file is written on the
            // executor.
            final Bitmap bitmap;
            try {
                bitmap = drawViewToBitmap(view);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // Runs on the NetworkSpeedMonitor executor, so both the file write and the launch
            // happen off the UI thread.
            captureTask = new CancellableTask<>(new ExceptionSafeRunnable() {

                @Override
                public void doWork() {
                    FileOutputStream fos = null;
                    try {
                        // Files go under cache/sdk_img; the mkdirs results are not checked, so a
                        // directory that could not be created makes the FileOutputStream throw
                        // into the catch below.
                        File cacheDirectory = PlaySDk.getInstance().loadContext().getCacheDir();
                        if (!cacheDirectory.exists()) {
                            cacheDirectory.mkdirs();
                        }
                        File imageDir = new File(cacheDirectory, "sdk_img");
                        if (!imageDir.exists()) {
                            imageDir.mkdirs();
                        }
                        // Prefixing the current milliseconds gives each capture its own file name
                        // instead of overwriting the previous one.
                        File imgFile = new File(imageDir, System.currentTimeMillis() + "KashGoSelectImgActivity_back.jpeg");
                        fos = new FileOutputStream(imgFile);
                        // JPEG quality 80; on the normal path the stream is closed here, and
                        // IoUtils closes it only on the exception path.
                        boolean success = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                        fos.flush();
                        fos.close();
                        // When compress reports failure, the file is left in place and no activity
                        // is launched.
                        if (success) {
                            final Context context = view.getContext();
                            // With an Activity context, launch can also suppress the transition;
                            // otherwise the SDK's stored context starts the activity, which works
                            // because launch adds FLAG_ACTIVITY_NEW_TASK.
                            if (context instanceof Activity) {
                                launch(context, imgFile.getAbsolutePath(), jsonMsg);
                            } else {
                                launch(PlaySDk.getInstance().loadContext(), imgFile.getAbsolutePath(), jsonMsg);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        IoUtils.close(fos);
                    }
                }
            }, "");
            NetworkSpeedMonitor.NetworkSpeedMonitorHolder.getInstance().getExecutor().execute(captureTask);
        }
    }

    /**
     * Builds a white full-screen frame with the image view stretched over it and a loading view on
     * top, and keeps the frame and image view in rootLayout and imageView for onCreate.
     */
    public final FrameLayout createContentLayout() {
        rootLayout = new FrameLayout(this);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        rootLayout.addView(imageView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setBackgroundColor(Color.WHITE);
        PlayLoadingView playLoadingView = new PlayLoadingView(this);
        rootLayout.addView(playLoadingView);
        return rootLayout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker request is handled here; the activity finishes after both success and
        // cancel, and sendPickedImage is static and uses the SDK context rather than this
        // activity, so it does not depend on this instance.
        if (requestCode == REQUEST_PICK_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                // jsonMsg is passed as the key, so the reply carries the callback key that launch
                // received.
                sendPickedImage(uri, jsonMsg);
            } else {
                ToastUtils.show(getApplicationContext(), "cancel selection");
            }
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must exist first, because the path's bitmap is set on imageView below.
        setContentView(createContentLayout());
        jsonMsg = getIntent().getStringExtra(jsonMsgKey);
        final String extra = getIntent().getStringExtra(imagePathKey);
        // The intent value wins; saved state is read only when the intent supplied no key.
        if (TextUtils.isEmpty(jsonMsg)) {
            if (savedInstanceState != null) {
                jsonMsg = savedInstanceState.getString(jsonMsgKey, jsonMsg);
            }
        }
        // Same extra as extra above; a decodable file path is shown behind the loading view while
        // the picker is open.
        final String path = getIntent().getStringExtra(imagePathKey);
        if (!TextUtils.isEmpty(path)) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            imageView.setImageBitmap(bitmap);
        }

        // 调起相册
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // android 13
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_DENIED) {
                // No picker is started here, so the activity finishes instead of staying on the
                // loading view.
                ToastUtils.show(getApplicationContext(), "no relevant permissions");
                finish();
            } else {
                // The value "1" asks for the document chooser; if nothing resolves
                // ACTION_OPEN_DOCUMENT, the Android 13 photo picker is used instead, so a picker
                // is requested in both cases.
                if (TextUtils.equals("1", extra)) {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setTypeAndNormalize("image/*");
                    Intent wrapperIntent = null;
                    if (null == intent.resolveActivity(getPackageManager())) {
                        wrapperIntent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                    } else {
                        wrapperIntent = intent;
                    }
                    startActivityForResult(wrapperIntent, REQUEST_PICK_IMAGE);
                } else {
                    // Any other value, including null, goes straight to the Android 13 photo
                    // picker.
                    Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                    intent.setType("image/*");
                    startActivityForResult(intent, REQUEST_PICK_IMAGE);
                }
            }
        } else {
            // Below Android 13 there is no permission check; "1" uses the document chooser only if
            // one resolves, and otherwise just a toast is shown.
            if (TextUtils.equals("1", extra)) {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setTypeAndNormalize("image/*");
                if (null == intent.resolveActivity(getPackageManager())) {
                    ToastUtils.show(getApplicationContext(), "your file chooser was not found");
                } else {
                    startActivityForResult(intent, REQUEST_PICK_IMAGE);
                }
            } else {
                //只能选择相册文件文件类型
                Intent localIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                //限制文件类型
                localIntent.setTypeAndNormalize("image/*");
                startActivityForResult(localIntent, REQUEST_PICK_IMAGE);
            }
        }
    }

    /**
     * Sends {"key": key, "base": data URI} to SdkViewManager. A null uri or empty base64 result
     * gives a toast and sends nothing; an exception is printed and gets the parsing failure's toast.
     */
    public static void sendPickedImage(final Uri uri, final String key) {
        // Reading and base64-encoding the image run on the shared executor rather than the calling
        // thread.
        NetworkSpeedMonitor.NetworkSpeedMonitorHolder.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (null == uri) {
                        ToastUtils.show(PlaySDk.getInstance().loadContext(), "image return uri failed");
                        return;
                    }
                    String imgBase64 = UriUtils.toBase64(PlaySDk.getInstance().loadContext(), uri);
                    if (TextUtils.isEmpty(imgBase64)) {
                        ToastUtils.show(PlaySDk.getInstance().loadContext(), "uri parsing failed");
                        return;
                    }
                    // The MIME type is always image/jpeg, whatever format was picked; for example,
                    // imgBase64 "QUJD" gives "data:image/jpeg;base64,QUJD".
                    String base64Data = "data:" + "image/jpeg" + ";base64," + imgBase64;
                    JSONObject jsonMsg = new JSONObject();
                    jsonMsg.put("key", key);
                    jsonMsg.put("base", base64Data);
                    SdkViewManager.sendMessage(jsonMsg.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(PlaySDk.getInstance().loadContext(), "uri parsing failed");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-empty key is saved, which is why onCreate reads it back with the current
        // value as the default.
        if (!TextUtils.isEmpty(jsonMsg)) {
            outState.putString(jsonMsgKey, jsonMsg);
        }
    }

    /**
     * Starts this activity with the image path and callback key; FLAG_ACTIVITY_NEW_TASK lets
     * saveAndSend call this from a non-Activity context on its executor thread.
     */
    public static void launch(Context context, String imgPath, String jsonMsg) {
        Intent intent = new Intent(context, PlaySelectImgActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(imagePathKey, imgPath);
        intent.putExtra(jsonMsgKey, jsonMsg);
        context.startActivity(intent);
        // Only an Activity can override its transition; passing 0, 0 removes the enter and exit
        // animations.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
