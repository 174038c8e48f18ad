/*
 * Builds and shows an account-entry AlertDialog entirely in code, inside the constructor. From top
 * to bottom it holds a user name field, a master id field, a login button, a gaid field and a
 * save-and-quit button. Login hands the trimmed inputs to LoginCallback.onSubmit after dismissing
 * the dialog. The gaid path instead stores the value through GoogleAdId, finishes the activity and
 * calls PlaySDk.onQuitApp.
 */
package com.callevex.play.sdk.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.activity.PlayLoginActivity;
import com.callevex.play.sdk.manager.UpdateDialogHelper;
import com.callevex.play.sdk.utils.GoogleAdId;
import com.callevex.play.sdk.utils.ScreenUtils;
import com.callevex.play.sdk.utils.ToastUtils;

/**
 * 账号输入弹层
 */
public class LoginInputDialog {
    /**
     * Assigned only at the end of the constructor. The click listeners read it later, which works
     * because clicks can only arrive after the dialog has been shown.
     */
    public AlertDialog dialog;
    public LoginInputDialog(PlayLoginActivity activity, LoginCallback callback) {
        if(dialog != null){
            dialog.show();
            return;
        }
        // The application context is used only for pixel and screen measurements. The views
        // themselves are created with the activity, so they pick up its theme.
        Context context = activity.getApplicationContext();
        //输入框和按钮的间隙
        int spaceDp = UpdateDialogHelper.dpToPx(context,10.0f);
        //屏幕宽度
        int screenWidth = ScreenUtils.getScreenWidth(context);

        // Panel width is 80% of the screen width, truncated to an int: on a 1080 px wide screen
        // this is 864 px.
        ViewGroup.LayoutParams layoutLp = new ViewGroup.LayoutParams(
                (int)(screenWidth * 0.8f),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout layout = new LinearLayout(activity);
        layout.setLayoutParams(layoutLp);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(spaceDp, spaceDp, spaceDp, spaceDp);

        final EditText userNameInput = new EditText(activity);
        userNameInput.setPadding(spaceDp, spaceDp, spaceDp, spaceDp);
        userNameInput.setHint("please enter user name");
        LinearLayout.LayoutParams editUserNameLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(userNameInput,editUserNameLp);

        final EditText masterIdInput = new EditText(activity);
        masterIdInput.setPadding(spaceDp, spaceDp, spaceDp, spaceDp);
        masterIdInput.setHint("please enter the master id");
        LinearLayout.LayoutParams editInviterIdLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each control after the first sits two spacing units below the one above it.
        editInviterIdLp.topMargin = spaceDp * 2;
        layout.addView(masterIdInput, editInviterIdLp);

        //登录按钮
        Button loginButton = new Button(activity);
        loginButton.setText("login");
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = spaceDp * 2;
        layout.addView(loginButton, buttonParams);

        //输入google id
        final EditText gaidInput = new EditText(activity);
        gaidInput.setPadding(spaceDp, spaceDp, spaceDp, spaceDp);
        gaidInput.setHint("请输入gaid");
        LinearLayout.LayoutParams editGaidLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        editGaidLp.topMargin = spaceDp * 2;
        layout.addView(gaidInput,editGaidLp);

        //保存并退出
        Button gaidSaveButton = new Button(activity);
        gaidSaveButton.setText("关闭，手动重启");
        LinearLayout.LayoutParams gaidButtonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        gaidButtonParams.topMargin = spaceDp * 2;
        layout.addView(gaidSaveButton, gaidButtonParams);

        gaidSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //读取输入的gaid
                String gaidString = gaidInput.getText().toString().trim();
                // Blank or whitespace-only input is rejected with a toast, and the dialog stays
                // open.
                if(TextUtils.isEmpty(gaidString)){
                    ToastUtils.show(v.getContext().getApplicationContext(), "please enter gaid");
                    return;
                }
                //保存 google id
                GoogleAdId.saveGoogleId(gaidString);
                //退出
                activity.finish();
                // Called after finish(), so the login activity is already closing when the SDK
                // quit call runs.
                PlaySDk.getInstance().onQuitApp();
            }
        });


        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //把两个输入框的value传给callback登录
                String userNameString = userNameInput.getText().toString().trim();
                // The user name is the only required field; an empty master id still goes through.
                if(TextUtils.isEmpty(userNameString)){
                    ToastUtils.show(v.getContext().getApplicationContext(), "please enter user name"); //"请输入用户名"
                    return;
                }
                //获取上级id
                String inviterId = masterIdInput.getText().toString().trim();
                //dismiss 再执行外部callback
                dialog.dismiss();
                // Passes an empty info string and the fixed login type "3". The inviter id is
                // passed through even when it is empty.
                callback.onSubmit("", "3", userNameString, inviterId);
            }
        });
        // Built only after both listeners are attached. With the AlertDialog defaults, back or an
        // outside tap can close it without either button's action running.
        dialog =  new AlertDialog.Builder(activity).setView(layout).create();
        dialog.show();
    }

    public interface LoginCallback{
        /**
         * The only caller in this dialog passes info as empty and loginType as "3".
         */
        void onSubmit(String info, String loginType, String userName, String inviterId);
    }
}
