package com.callevex.play.sdk.activity.interfaces;

import android.view.View;

/**
 * 登录页面接口
 */
public interface IPlayLoginActivity {
    /**
     * 将根部的父view返回，用于显示弹层、提示等
     */
    View getRootView();

    /**
     * 打开Google登录，结果以requestCode返回
     */
    void startGoogleSignIn(String clientId, int requestCode);

    /**
     * 打开账号选择页（原账号或迁移账号）
     */
    void showLoginHint(String oldName, String newName);

    /**
     * 登录
     */
    void login(String accessToken, String type, String testEmail, String pId, boolean testMode, String email, String password);

    /**
     * Takes the same arguments as login in the same order, plus the user's choice between the
     * older app's account and a new one.
     */
    void loginWithAppChoice(String accessToken, String type, String testEmail, String pId, boolean testMode, String email, String password, String newAppCoverageState);
    /**
     * Google登录
     */
    void loginWithGoogle();

    /**
     * 显示登录提示
     */
    void showNotice(String url);

    /**
     * 显示加载页
     */
    void showLoading();

    /**
     * Facebook登录
     */
    void loginWithFacebook();

    /**
     * 隐藏加载页
     */
    void hideLoading();
}
