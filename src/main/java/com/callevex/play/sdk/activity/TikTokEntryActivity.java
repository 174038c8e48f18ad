/*
 * Receives the TikTok authorization result and forwards the user to PlayLoginActivity. onCreate
 * passes the launch intent to the TikTok API, which calls onResp or onErrorIntent. A successful
 * auth response logs an event and forwards its authCode; a failed one, or an error intent, shows a
 * toast and forwards an empty string.
 */
package com.callevex.play.sdk.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.open.tiktok.ApiEventHandler;
import com.bytedance.sdk.open.tiktok.AuthResponse;
import com.bytedance.sdk.open.tiktok.BaseRequest;
import com.bytedance.sdk.open.tiktok.BaseResponse;
import com.bytedance.sdk.open.tiktok.TikTokOpenApiFactory;
import com.callevex.play.sdk.manager.event.EventManager;
import com.callevex.play.sdk.utils.ToastUtils;

/**
 * tiktok授权登陆后启动的Activity
 * 如果登陆失败也需要启动登陆界面
 */
public class TikTokEntryActivity extends AppCompatActivity implements ApiEventHandler {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        TikTokOpenApiFactory.create(this).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseRequest req) {
    }

    @Override
    public void onResp(BaseResponse resp) {
        // Responses of any other type are ignored and leave this activity open.
        if (2 == resp.getType()) { // 判断是否是授权请求的响应包
            AuthResponse response = (AuthResponse) resp;
            // errorCode 0 means success; any other value goes to the failure branch, which shows
            // the code and message in a toast.
            boolean isSuccess = response.errorCode == 0;
            if (isSuccess) {
                EventManager.event(EventManager.af_login_tik_tok);
                goToLogin(response.authCode);
            } else {
                ToastUtils.show(this, "TikTok Login failed  code：" + response.errorCode + " errorMessage：" + response.errorMsg);
                goToLogin("");
            }
        }
    }

    @Override
    public void onErrorIntent(Intent intent) {
        ToastUtils.show(this, "TikTok Login failed authCode:onErrorIntent");
        goToLogin("");
    }

    /**
     * Passes the data under "tag_tiktok_data"; SINGLE_TOP with CLEAR_TOP lets an existing login
     * screen receive it, and this activity finishes so it does not stay on the stack.
     */
    public final void goToLogin(String tiktokData) {
        Intent intent = new Intent(this, PlayLoginActivity.class);
        intent.putExtra("tag_tiktok_data", tiktokData);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
