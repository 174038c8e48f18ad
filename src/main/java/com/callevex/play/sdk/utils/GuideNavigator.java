/*
 * Helpers for the host's start screen. inspect checks the host manifest up front and throws if any
 * SDK activity is missing. handleStartIntent passes on whether the start activity is the root of
 * its task. showGuide reads the cached init data and reports the result at once when there are no
 * pages. Otherwise it shows a full-screen, non-cancelable dialog whose ViewPager loads each page
 * URL with Glide. The PlayStartFrameLayout callback allows interception only on the last page, and
 * its onJump closes the dialog and reports the result.
 */
package com.callevex.play.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.activity.PlayEmptyNotificationActivity;
import com.callevex.play.sdk.activity.PlayLoginActivity;
import com.callevex.play.sdk.activity.PlayTermsActivity;
import com.callevex.play.sdk.activity.PlayUpDataActivity;
import com.callevex.play.sdk.entity.PlayInitData;
import com.callevex.play.sdk.manager.SharedPrefsHelper;
import com.callevex.play.sdk.view.PlayStartFrameLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The host's start screen runs through here: the start checks end in
 * PlaySDk.showResultStartIntent, and the guide pages of the init data (pubApp.guidePages, image
 * URLs) are shown once, in a pager that a left swipe on the last page leaves, ending in
 * PlaySDk.showGuidePagesResult.
 */
public class GuideNavigator {

    /**
     * Activities that the SDK starts itself; the host's manifest must declare them.
     */
    public static final Class<?>[] REQUIRED_ACTIVITIES = {PlayLoginActivity.class, PlayEmptyNotificationActivity.class,
            PlayTermsActivity.class, PlayUpDataActivity.class};

    /**
     * Collects the class names of every activity in the host's manifest, then throws
     * IllegalStateException for the first REQUIRED_ACTIVITIES entry that is absent. A host that is
     * set up wrongly therefore fails here, instead of later when the SDK starts that activity.
     */
    public static void inspect(Application application) {
        Set<String> declared = new HashSet<>();
        try {
            ActivityInfo[] activities = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            if (activities != null) {
                for (ActivityInfo info : activities) {
                    // info.name holds the fully qualified class name, which is what getName() is
                    // compared with below.
                    declared.add(info.name);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, declared stays empty, so the loop below throws for the first
            // required activity.
            e.printStackTrace();
        }
        for (Class<?> activity : REQUIRED_ACTIVITIES) {
            if (!declared.contains(activity.getName())) {
                throw new IllegalStateException("<activity android:name=\"" + activity.getName() + "\"  not declared");
            }
        }
    }

    public static void handleStartIntent(Activity activity) {
        // isTaskRoot tells the SDK whether this activity started its own task or was opened on top
        // of an existing one.
        PlaySDk.getInstance().showResultStartIntent(activity.isTaskRoot());
    }

    public static void showGuide(Activity activity) {
        PlayInitData initData = SharedPrefsHelper.getInitData();
        // Any missing link in the init data gives an empty list, so a run without cached init data
        // goes straight to the result.
        final List<String> pages = initData == null || initData.pubApp == null || initData.pubApp.guidePages == null
                ? new ArrayList<String>() : initData.pubApp.guidePages;
        // With no pages the result is reported at once and no dialog is created.
        if (pages.isEmpty()) {
            PlaySDk.getInstance().showGuidePagesResult();
            return;
        }
        // The full-screen theme with no title bar lets the page images cover the whole screen.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page object is the ImageView itself, as returned by instantiateItem.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Glide ties the request to the image view and loads the URL at this position
                // asynchronously.
                Glide.with(image).load(pages.get(position)).into(image);
                // PagerAdapter does not add the view itself, so instantiateItem must attach it to
                // the container.
                container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Pages that leave the pager's offscreen window are removed, and swiping back to
                // them creates a new view and requests the image again.
                container.removeView((View) object);
            }
        });
        // The root layout holds the pager and calls the callback below to decide when to intercept
        // and when to jump.
        PlayStartFrameLayout root = new PlayStartFrameLayout(activity);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.setCallback(new PlayStartFrameLayout.Callback() {
            @Override
            public boolean isItPossibleToIntercept() {
                // Interception is allowed only on the last page; with 3 pages that is index 2, so
                // swipes on pages 0 and 1 move the pager normally.
                return pager.getCurrentItem() == pages.size() - 1;
            }

            @Override
            public void onJump(View view) {
                // The dialog is closed before the result is reported, so the guide is gone when
                // the SDK moves on.
                dialog.dismiss();
                PlaySDk.getInstance().showGuidePagesResult();
            }
        });
        // Back cannot close the dialog, so onJump is the only way out and showGuidePagesResult
        // cannot be skipped.
        dialog.setCancelable(false);
        dialog.setContentView(root);
        dialog.show();
    }
}
