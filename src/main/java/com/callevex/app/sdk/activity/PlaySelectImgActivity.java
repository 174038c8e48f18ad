/*
 * Lets the user pick an image with the system document picker and sends it to the JS bridge as a
 * Base64 JPEG data URL, together with a caller-supplied key. start passes an optional background
 * image path and that key as extras. onCreate shows the image behind a loading view and launches
 * the picker right away. When the picker returns, onActivityResult uploads the image on success or
 * shows a toast on cancel, then finishes. The key survives recreation through the saved state.
 * ImageUtils.saveAndShare captures a view to a JPEG in the cache directory as a background task
 * and starts this activity with that file as its backdrop.
 */
package com.callevex.app.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callevex.app.sdk.PlaySDk;
import com.callevex.app.sdk.SdkStrings;
import com.callevex.app.sdk.http.IoUtils;
import com.callevex.app.sdk.manager.CancellableTask;
import com.callevex.app.sdk.manager.ExecutorManager;
import com.callevex.app.sdk.manager.JsBridge;
import com.callevex.app.sdk.manager.UiTask;
import com.callevex.app.sdk.utils.ToastUtils;
import com.callevex.app.sdk.utils.UriBase64Util;
import com.callevex.app.sdk.view.PlayLoadingView;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

public class PlaySelectImgActivity extends PlayActivity {

    /**
     * Matched in onActivityResult to recognise the picker's result; other request codes are
     * ignored.
     */
    private final static int REQUEST_CODE_PICK_IMAGE = 1001;

    private FrameLayout rootLayout;

    private ImageView imageView;

    /**
     * The same strings serve as intent extra names and saved-state keys.
     */
    private static String imagePathKey, jsonMsgKey;

    /**
     * Key echoed back to the page with the uploaded image; read in onCreate and used when the
     * picker returns.
     */
    private String jsonMsg;

    static {
        imagePathKey = "TAG_DATA_IMAGEPATH";
        jsonMsgKey = "TAG_DATA_JSONMSG";
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the SDK context, start this
     * screen; the transition override applies only when the caller is an activity.
     */
    public static void start(Context context, String imagePath, String jsonMsg) {
        Intent intent = new Intent(context, PlaySelectImgActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(imagePathKey, imagePath);
        intent.putExtra(jsonMsgKey, jsonMsg);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    private FrameLayout createLayout() {
        rootLayout = new FrameLayout(this);
        imageView = new ImageView(this);
        // FIT_XY stretches the backdrop to fill the screen whatever its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        rootLayout.addView(imageView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setBackgroundColor(Color.WHITE);
        PlayLoadingView playLoadingView = new PlayLoadingView(this);
        rootLayout.addView(playLoadingView);
        return rootLayout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                // The upload runs on the executor, so it continues after this activity finishes on
                // the next line.
                uploadImage(data.getData(), jsonMsg);
            } else {
                ToastUtils.show(getApplicationContext(), SdkStrings.getCancelMessage());
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createLayout());
        // The intent extra wins; the saved bundle is consulted only when the extra is missing or
        // empty.
        jsonMsg = getIntent().getStringExtra(jsonMsgKey);
        if (TextUtils.isEmpty(jsonMsg)) {
            if (null != savedInstanceState) {
                jsonMsg = savedInstanceState.getString(jsonMsgKey, jsonMsg);
            }
        }
        String imagePath = getIntent().getStringExtra(imagePathKey);
        if (!TextUtils.isEmpty(imagePath)) {
            // decodeFile returns null for a path it cannot decode, which leaves the image view
            // empty.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            imageView.setImageBitmap(bitmap);
        }
        // CATEGORY_OPENABLE limits results to documents that can be opened as streams, and
        // setTypeAndNormalize lowercases the MIME type.
        Intent getContentIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
        getContentIntent.setTypeAndNormalize("image/*");
        // With no app able to handle the picker intent, a toast is shown and no picker is
        // launched.
        if (getContentIntent.resolveActivity(getPackageManager()) == null) {
            ToastUtils.show(getApplicationContext(), SdkStrings.getNoAppMessage());
            return;
        }
        startActivityForResult(getContentIntent, REQUEST_CODE_PICK_IMAGE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-empty key is stored; on recreation onCreate reads it back when the intent
        // extra is absent.
        if (!TextUtils.isEmpty(jsonMsg)) {
            outState.putString(jsonMsgKey, jsonMsg);
        }
    }

    /**
     * Static, so the task holds no activity reference and uses the SDK context instead. A null uri
     * or an empty encoding shows a toast and dispatches nothing. Other exceptions are printed
     * and shown with the encoding failure's toast.
     */
    private static void uploadImage(Uri uri, String key) {
        ExecutorManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (null == uri) {
                        ToastUtils.show(PlaySDk.getInstance().loadContext(), SdkStrings.getNoImageMessage());
                        return;
                    }
                    String base64String = UriBase64Util.encode(PlaySDk.getInstance().loadContext(), uri);
                    if (TextUtils.isEmpty(base64String)) {
                        ToastUtils.show(PlaySDk.getInstance().loadContext(), SdkStrings.getEncodeFailedMessage());
                        return;
                    }
                    StringBuilder builder = new StringBuilder();
                    // The result is a data URL, the fixed prefix followed by the encoded bytes,
                    // which a page can use directly as an image source.
                    builder.append("data:image/jpeg;base64,");
                    builder.append(base64String);
                    JSONObject jsonObject = new JSONObject();
                    // Produces {"key": <caller key>, "base": <data URL>}; Android's JSONObject.put
                    // with a null value leaves the key out.
                    jsonObject.put("key", key);
                    jsonObject.put("base", builder.toString());
                    JsBridge.dispatch(jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(PlaySDk.getInstance().loadContext(), SdkStrings.getEncodeFailedMessage());
                }
            }
        });
    }


    /**
     * Screenshot helpers that produce the backdrop file this activity displays.
     */
    public static class ImageUtils {

        /**
         * Only the most recent task is kept; each saveAndShare call replaces it.
         */
        private static CancellableTask<String> saveTask;

        public static Bitmap captureView(View view) {
            return drawViewToBitmap(view);
        }

        /**
         * Returns the first child of the window's root view; when the view is its own root or the
         * root is not a ViewGroup, the root itself is returned.
         */
        public static View getRootChild(View view) {
            View rootView = view.getRootView();
            if (rootView instanceof ViewGroup && rootView != view) {
                ViewGroup root = (ViewGroup) rootView;
                return root.getChildAt(0);
            }
            return view.getRootView();
        }


        private static Bitmap drawViewToBitmap(View view) {
            // The bitmap matches the view's current size, so the view must be laid out; a zero
            // width or height makes createBitmap throw, which saveAndShare's catch absorbs.
            Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            view.draw(canvas);
            return bmp;
        }


        public static void saveAndShare(final View view, String jsonMsg) {
            // Capture, compression and file write are wrapped as a UiTask inside a CancellableTask
            // and handed to the shared executor.
            saveTask = new CancellableTask<>(new UiTask() {
                @Override
                public void run() {
                    FileOutputStream fos = null;
                    try {
                        Bitmap bmp = captureView(view);
                        // Files go under <cache>/sdk_img, and both directories are created on
                        // demand.
                        File cacheDir = PlaySDk.getInstance().loadContext().getCacheDir();
                        if (!cacheDir.exists()) {
                            cacheDir.mkdirs();
                        }
                        File imgDir = new File(cacheDir, "sdk_img");
                        if (!imgDir.exists()) {
                            imgDir.mkdirs();
                        }
                        // The millisecond prefix gives each capture its own name, e.g.
                        // <millis>ExampleSelectImgActivity_back.jpeg.
                        File captureFile = new File(imgDir, System.currentTimeMillis() + "ExampleSelectImgActivity_back.jpeg");
                        fos = new FileOutputStream(captureFile);
                        // Quality 80 JPEG. The stream is closed whether or not compression
                        // succeeded, and the picker screen starts only when it did.
                        boolean saved = bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                        fos.flush();
                        fos.close();
                        if (saved) {
                            Context context = view.getContext();
                            // An activity context is used directly so its transition override
                            // applies; otherwise the SDK context starts the screen in a new task.
                            if (context instanceof Activity) {
                                start(context, captureFile.getAbsolutePath(), jsonMsg);
                            } else {
                                start(PlaySDk.getInstance().loadContext(), captureFile.getAbsolutePath(), jsonMsg);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The normal close was skipped by the exception, so the stream is closed
                        // here.
                        IoUtils.close(fos);
                    }
                }
            }, "");
            ExecutorManager.getInstance().getExecutor().execute(saveTask);
        }
    }

}
