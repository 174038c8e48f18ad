/*
 * Runs each social row of the login screen end to end. A tap starts the service's screen or a web
 * page. The test builds that service's answer and delivers it where the app receives it: an
 * activity result, a web redirect, a JavaScript bridge call or the TikTok entry activity. loggedIn
 * then checks the stored user against the backend's record. The screen is built through an
 * ActivityController so that @After can destroy it, and the agree box is ticked in @Before. Later
 * tests cover a missing TikTok client id, fresh TikTok states, the older-account hint and the Play
 * Integrity report.
 */
package com.callevex.play.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bytedance.sdk.open.tiktok.AuthRequest;
import com.bytedance.sdk.open.tiktok.AuthResponse;
import com.callevex.play.sdk.entity.PlayInitData;
import com.callevex.play.sdk.entity.PlaySdkUserInfoData;
import com.callevex.play.sdk.manager.SharedPrefsHelper;
import com.callevex.play.sdk.manager.TikTokAuthorizer;
import com.callevex.play.sdk.utils.LoginViewBuilder;
import com.callevex.play.sdk.webview.PlayJavaScriptInterface;
import com.dorvivia.app.appcamp.AppTestBase;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import host.Device;

/**
 * Each social row of the login screen, given the answer that its service's own screen returns
 * where the app receives it, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest extends AppTestBase {

    /** What the host's login listener heard. */
    private final List<String> results = new ArrayList<>();
    private ActivityController<PlayLoginActivity> screen;
    private PlayLoginActivity login;

    @Before
    public void openTheLoginScreenAndAgree() {
        openLogin(results);
        // Builds the login screen from the intent that the login call started, instead of letting
        // the system start it.
        screen = Robolectric.buildActivity(PlayLoginActivity.class, shadowOf(Device.app()).getNextStartedActivity()).setup();
        login = screen.get();
        // The box is ticked before any row is tapped, so each test begins from an agreed screen.
        LoginViewBuilder.getAgreeCheckIcon(login.viewBuilder).performClick();
    }

    /** Android destroys the finished screen: it leaves the SDK's listener lists. */
    @After
    public void destroyTheLoginScreen() {
        screen.pause().stop().destroy();
    }

    /** The login ends in the user that the stand-in stored, and the host's listener heard it. */
    private PlaySdkUserInfoData loggedIn() {
        // Requires exactly one ok and a finishing screen before the stored user is read.
        await("the login", () -> !results.isEmpty());
        assertEquals(List.of("ok"), results);
        assertTrue(login.isFinishing());
        PlaySdkUserInfoData user = SharedPrefsHelper.getUserInfo();
        // The stored name must equal the name the backend keeps for the same uid.
        assertEquals(user.getName(), backend.user(user.getUid()).get("name").getAsString());
        return user;
    }

    /**
     * What Google's sign-in screen hands back: the signed-in account with its server auth code
     * (built with the library's reader of its own JSON form of an account).
     */
    private static Intent googleAnswer(String serverAuthCode) throws Exception {
        // The expiration is one hour past now in seconds, so the account is not expired when read.
        // The server auth code decides what the backend answers; for example, the
        // older-app-account code leads to the hint screen.
        GoogleSignInAccount account = GoogleSignInAccount.zab("{\"id\":\"1077\",\"email\":\"player@gmail.test\","
                + "\"expirationTime\":\"" + (System.currentTimeMillis() / 1000 + 3600) + "\",\"obfuscatedIdentifier\":\"p1077\","
                + "\"grantedScopes\":[\"email\",\"profile\"],\"serverAuthCode\":\"" + serverAuthCode + "\"}");
        // Returns the account and a success status under the extra keys the sign-in result is read
        // from.
        return new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    private void answerGoogle(String serverAuthCode) throws Exception {
        // Takes the pending sign-in request, checks that it targets Google's sign-in hub, and
        // answers it with RESULT_OK so that the login screen's result handling runs.
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", signIn.intent.getComponent().getClassName());
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, googleAnswer(serverAuthCode));
    }

    /** The web login page that the row opened, created and shown. */
    private PlayLoginWebViewActivity webLogin(ShadowActivity.IntentForResult started) {
        return Robolectric.buildActivity(PlayLoginWebViewActivity.class, started.intent).setup().get();
    }

    @Test
    public void googleSignInStoresTheUser() throws Exception {
        Device.tap(login, "GOOGLE");
        answerGoogle("google-code-1");
        assertEquals("Google user", loggedIn().getName());
    }

    @Test
    public void facebookSignInStoresTheUser() {
        // The device has the Facebook app (the row asks for it); FacebookActivity's answer is its result.
        PackageInfo facebookApp = new PackageInfo();
        facebookApp.packageName = "com.facebook.katana";
        shadowOf(login.getPackageManager()).installPackage(facebookApp);
        Device.tap(login, "FACEBOOK");
        ShadowActivity.IntentForResult facebook = shadowOf(login).getNextStartedActivityForResult();
        assertEquals("com.facebook.FacebookActivity", facebook.intent.getComponent().getClassName());
        // Reads the request the row sent, so the token reuses its application id and permissions;
        // the token expires an hour from now.
        LoginClient.Request request = facebook.intent.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable(LoginFragment.EXTRA_REQUEST);
        AccessToken token = new AccessToken("facebook-token-1", request.getApplicationId(), "2077", request.getPermissions(), null, null,
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, new Date(System.currentTimeMillis() + 3_600_000), null, null);
        // createTokenResult wraps the token as a success answer to that request, under RESULT_KEY
        // where LoginFragment reads it.
        Intent answer = new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token));
        shadowOf(login).receiveResult(facebook.intent, Activity.RESULT_OK, answer);
        assertEquals("Facebook user", loggedIn().getName());
    }

    @Test
    public void twitterRedirectStoresTheUser() {
        Device.tap(login, "TWITTER");
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        PlayLoginWebViewActivity page = webLogin(started);
        WebView view = page.sdkView.webView;
        // The page must load Twitter's OAuth 2 authorize URL; the redirect must echo that URL's
        // state parameter.
        String authorize = shadowOf(view).getLastLoadedUrl();
        assertTrue(authorize.startsWith("https://twitter.com/i/oauth2/authorize?"));
        // Twitter's page sends the browser to the redirect URI with the request's state and the code;
        // a redirect with another state is not taken.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, backend.url() + "?state=state&code=twitter-code-1"));
        // The state comes from the loaded URL, so the redirect matches this request only.
        String state = Uri.parse(authorize).getQueryParameter("state");
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, backend.url() + "?state=" + state + "&code=twitter-code-1");
        // The web page's result code and intent are handed back to the login screen by hand, as
        // the system does when the page finishes.
        shadowOf(login).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals("Twitter user", loggedIn().getName());
    }

    @Test
    public void telegramBridgeCallStoresTheUser() {
        Device.tap(login, "TELEGRAM");
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        PlayLoginWebViewActivity page = webLogin(started);
        WebView view = page.sdkView.webView;
        // The Telegram page is loaded from the backend's h5 path, and its bridge is registered
        // under the name playSdk.
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith(backend.url() + "h5/#/telegramlogin"));
        PlayJavaScriptInterface bridge = (PlayJavaScriptInterface) shadowOf(view).getJavascriptInterface("playSdk");
        // Calls the bridge method that the page's script would call with Telegram's user JSON; the
        // page then sets its result.
        bridge.telegramUserData("{\"id\":3077,\"first_name\":\"Tele\",\"auth_date\":1797300000,\"hash\":\"3f1c\"}");
        shadowOf(login).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals("Telegram user", loggedIn().getName());
    }

    @Test
    public void tiktokEntryStoresTheUser() {
        Device.tap(login, "TIK TOK");
        // The row starts TikTok's authorize activity; its KEY_CALLER_LOCAL_ENTRY extra names the
        // activity that TikTok answers.
        Intent authorize = shadowOf(login).getNextStartedActivity();
        // TikTok's authorization answers the caller's entry activity with an auth code.
        AuthResponse response = new AuthResponse();
        response.authCode = "tiktok-code-1";
        Bundle answer = new Bundle();
        response.toBundle(answer);
        Intent entry = new Intent().setClassName(login, authorize.getStringExtra(AuthRequest.KEY_CALLER_LOCAL_ENTRY)).putExtras(answer);
        // Creating the entry activity with the answer makes it start the login screen again. That
        // intent goes to onNewIntent, as the system would deliver it to the running screen.
        Robolectric.buildActivity(TikTokEntryActivity.class, entry).setup();
        login.onNewIntent(shadowOf(Device.app()).getNextStartedActivity());
        assertEquals("TikTok user", loggedIn().getName());
    }

    @Test
    public void withoutATikTokClientIdTheRowSaysSoAndStops() {
        // The client id is cleared both in the stored init data and in the backend's answer, so
        // neither the stored nor a fetched config supplies one.
        PlayInitData initData = SharedPrefsHelper.getInitData();
        initData.pubApp.tiktokClientId = null;
        SharedPrefsHelper.saveInitData(initData);
        backend.setPubApp("tiktokClientId", null);
        try {
            Device.tap(login, "TIK TOK");
            await("the toast", () -> "init error no tiktokClientId".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restores the backend's client id even if the wait fails, so later tests see it
            // again.
            backend.setPubApp("tiktokClientId", "appcamp-tiktok-client");
        }
        // After the toast, the loading view is hidden again.
        assertEquals(View.GONE, login.loadingView.getVisibility());
    }

    @Test
    public void eachTiktokAuthorizationSendsItsOwnState() {
        Device.tap(login, "TIK TOK");
        String first = shadowOf(login).getNextStartedActivity().getStringExtra(AuthRequest.KEY_STATE);
        TikTokAuthorizer.authorize(login);
        // A second authorize call on the same screen must carry a different state from the first.
        assertNotEquals(first, shadowOf(login).getNextStartedActivity().getStringExtra(AuthRequest.KEY_STATE));
    }

    @Test
    public void anOlderAppAccountEndsInTheChosenAccount() throws Exception {
        Device.tap(login, "GOOGLE");
        // This code makes the backend report an older app account, so the login screen starts the
        // hint screen instead of finishing.
        answerGoogle("google-code-of-an-older-app-account");
        // The hint starts asynchronously. peek waits for it without taking it off the queue, and
        // the next line takes it.
        await("the old-account hint", () -> PlayLoginHintActivity.class.getName().equals(
                shadowOf(login).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
        Intent hintIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        PlayLoginHintActivity hint = Robolectric.buildActivity(PlayLoginHintActivity.class, hintIntent).setup().get();
        // Waits out the hint's five-second lock before the choice is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TextView original = hint.findViewById(com.callevex.play.sdk.R.id.sdk_login_hint_id_btn1);
        // The button text carries the older app's name from the backend.
        assertEquals("Original {Appcamp Classic} account", original.getText().toString());
        original.performClick();
        Device.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Confirm");
        // The confirmed choice goes back to the login screen, which starts Google sign-in again;
        // the second answer then logs into the chosen account.
        shadowOf(login).receiveResult(hintIntent, shadowOf(hint).getResultCode(), shadowOf(hint).getResultIntent());
        answerGoogle("google-code-of-an-older-app-account");
        PlaySdkUserInfoData user = loggedIn();
        assertEquals("Classic player", user.getName());
    }

    @Test
    public void afterLoginPlayIntegrityReportsItsFailure() throws Exception {
        Device.tap(login, "GOOGLE");
        answerGoogle("google-code-2");
        String uid = loggedIn().getUid();
        // Robolectric's device has no Play Store: the Integrity API fails, and the SDK reports it.
        await("the report", () -> backend.user(uid).has("playIntegrityFailure"));
        // The reported failure text must mention the Play Store.
        assertTrue(backend.user(uid).get("playIntegrityFailure").getAsString().contains("Play Store"));
    }
}
