/*
 * Shows an app-update prompt in one of two ways. showUpdate starts PlayUpDataActivity.
 * showUpdateDialog builds an AlertDialog in code with a title, the message, a divider and an
 * Update button that opens the store page for the app's own package. Outside touches never cancel
 * the dialog, and isForce also blocks cancelling with back. dpToPx converts the layout sizes, and
 * openMarket performs the store launch.
 */
package com.callevex.play.sdk.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.R;
import com.callevex.play.sdk.activity.PlayUpDataActivity;

public class UpdateDialogHelper {

    /**
     * Does nothing when hasUpdate is false. Otherwise it opens PlayUpDataActivity from the SDK
     * context.
     */
    public static void showUpdate(boolean hasUpdate, String msg, boolean isForce) {
        if (hasUpdate) {
            PlayUpDataActivity.start(PlaySDk.getInstance().loadContext(), isForce, msg);

        }
    }

    public static void showUpdateDialog(Activity activity, String msg, boolean isForce) {
        // Any exception, including a null dialog from createUpdateDialog, is caught and printed,
        // so the caller never sees a failure.
        try {
            AlertDialog alertDialog = createUpdateDialog(activity, msg, isForce);
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the whole layout by hand, with every size passed through dpToPx. Returns the dialog
     * already shown, or null if any step throws.
     */
    public static AlertDialog createUpdateDialog(final Activity activity, String msg, final boolean isForce) {
        try {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            LinearLayout root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundResource(R.drawable.play_upload_root_back);
            // Fixed 300 dp width; the height follows the content.
            ViewGroup.LayoutParams rootLp = new ViewGroup.LayoutParams(dpToPx(activity, 300), ViewGroup.LayoutParams.WRAP_CONTENT);
            root.setLayoutParams(rootLp);

            TextView title = new TextView(activity);
            title.setText("New Updata Available");
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            title.setTextColor(Color.parseColor("#333333"));
            LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleLp.topMargin = dpToPx(activity, 20);
            titleLp.gravity = Gravity.CENTER_HORIZONTAL;
            title.setLayoutParams(titleLp);
            root.addView(title);

            final TextView message = new TextView(activity);
            message.setText(msg);
            message.setGravity(Gravity.CENTER);
            message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            message.setTextColor(Color.parseColor("#6D6D6D"));
            // 30 dp of side padding keeps long messages away from the dialog edges.
            message.setPadding(dpToPx(activity, 30), 0, dpToPx(activity, 30), 0);
            LinearLayout.LayoutParams messageLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            messageLp.topMargin = dpToPx(activity, 20);
            message.setLayoutParams(messageLp);
            root.addView(message);

            View line = new View(activity);
            line.setBackgroundColor(Color.parseColor("#F8F8FB"));
            LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(activity, 1));
            lineLp.topMargin = dpToPx(activity, 20);
            line.setLayoutParams(lineLp);
            root.addView(line);
            TextView update = new TextView(activity);
            update.setText("Update");
            update.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            update.setTextColor(Color.parseColor("#58B47A"));
            update.setGravity(Gravity.CENTER);
            update.setMinHeight(dpToPx(activity, 40));
            // Uses the application context, which is why openMarket sets NEW_TASK. The tap does
            // not dismiss the dialog, and the result of openMarket is not checked.
            update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMarket(activity.getApplicationContext(), activity.getApplicationContext().getPackageName());
                }
            });
            LinearLayout.LayoutParams updateLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            updateLp.gravity = Gravity.CENTER_HORIZONTAL;
            update.setLayoutParams(updateLp);
            root.addView(update);
            alertDialogBuilder.setView(root);
            AlertDialog alertDialog = alertDialogBuilder.create();
            // Touches outside never dismiss the dialog; the back key dismisses it only when
            // isForce is false.
            alertDialog.setCanceledOnTouchOutside(false);
            try {
                // In its own try because getWindow can return null. A failure here keeps the
                // default dimming and still returns the dialog.
                alertDialog.getWindow().setDimAmount(0);

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isForce) {
                alertDialog.setCancelable(false);
            }

            alertDialog.show();
            return alertDialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static final int dpToPx(Context context, float dpValue) {
        // Adds 0.5 before truncating, so positive values round to the nearest pixel. At density
        // 2.625, 300 dp gives 787.5 + 0.5 = 788 px, and 1 dp gives 3.125, so 3 px.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * Targets the Play Store app by package name. NEW_TASK is needed because callers pass an
     * application context. startActivity throws when no app handles the intent (no store app),
     * which gives false; true means the launch did not throw.
     */
    public static final boolean openMarket(Context context, String publishPkg) {
        final Uri uri = Uri.parse("market://details?id=" + publishPkg);
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.android.vending");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
