/*
 * Declares the callbacks a login screen exposes: its view, messages, dialogs, loading state,
 * cookie-bearing URL loads and login outcome.
 */
package com.callevex.app.sdk.activity;

import android.view.View;

public interface IPlayLoginActivity {

    View getView();

    void showMessage(String message);

    void showDialog(String title, String message);

    void showLoading();

    void loadUrl(String url, String cookie);

    void hideLoading();

    void onLoginSuccess();

    void onLoginFailure();
}
