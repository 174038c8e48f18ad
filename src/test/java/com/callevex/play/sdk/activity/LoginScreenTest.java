/*
 * Drives the login screen that the host's login call opens. Each test starts from a fresh screen
 * taken from openLogin and Device.startNext, and results collects what the host listener heard so
 * a test can await it. The tests cover the email form and its checks, the test-mode dialog, the
 * agreement links, back handling, the old-account hint and a language change. @After removes the
 * process-exit hook and turns test mode off, so neither setting carries into later tests.
 */
package com.callevex.play.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.entity.PlaySdkUserInfoData;
import com.callevex.play.sdk.manager.SharedPrefsHelper;
import com.callevex.play.sdk.utils.LoginViewBuilder;
import com.dorvivia.app.appcamp.AppTestBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import host.Device;
import host.ProcessExit;

/** The login screen that PlaySDk.login opens when no user is stored, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginScreenTest extends AppTestBase {

    /** What the host's login listener heard. */
    private final List<String> results = new ArrayList<>();
    /**
     * The screen under test: the activity the login call started, replaced before each test.
     */
    private PlayLoginActivity login;

    @Before
    public void openTheLoginScreen() {
        openLogin(results);
        login = (PlayLoginActivity) Device.startNext();
    }

    @After
    public void restore() {
        // Undoes what theOtherTestButtonSavesTheAdIdAndQuits installs and what the two test-mode
        // tests switch on.
        ProcessExit.remove();
        PlaySDk.getInstance().setAppTestModel(false);
    }

    private View window() {
        return login.getWindow().getDecorView();
    }

    /**
     * Opens the email form, ticks the agree box only when agree is true, fills both fields and
     * presses login. Callers then wait for a toast or a result, because the answer arrives later.
     */
    private void fillEmailForm(String email, String password, boolean agree) {
        Device.tap(login, "Login With Email");
        if (agree) {
            LoginViewBuilder.getAgreeCheckIcon(login.viewBuilder).performClick();
        }
        ((EditText) Device.findHint(window(), "Email")).setText(email);
        ((EditText) Device.findHint(window(), "Password")).setText(password);
        Device.tap(login, "login");
    }

    @Test
    public void theScreenShowsItsRowsTheEmailEntryAndTheAgreement() throws Exception {
        for (String row : new String[]{"GOOGLE", "FACEBOOK", "TWITTER", "TIK TOK", "TELEGRAM", "Login With Email"}) {
            assertNotNull(row, Device.findText(window(), row));
        }
        // The agreement line is a single text whose plain form must read exactly like this.
        String agreement = login.subTitleView.getText().toString();
        assertEquals("I agree to the Terms of Use and Privacy Policy", agreement);
        // The screenshot goes under target/screens; a non-empty file shows that native graphics
        // rendered the screen.
        File png = Device.screenshot(login, new File("target/screens/login-screen.png"));
        assertTrue(png.length() > 0);
    }

    @Test
    public void emailLoginStoresTheUserAnswersOnceAndCloses() {
        fillEmailForm("demo@appcamp.test", "demo1234", true);
        // Polls until the listener hears something; settle then gives any second answer time to
        // arrive, which the exact one-element list would catch.
        await("the login", () -> !results.isEmpty());
        Device.settle(200);
        assertEquals(List.of("ok"), results);
        PlaySdkUserInfoData user = SharedPrefsHelper.getUserInfo();
        assertEquals("demo@appcamp.test", user.getEmail());
        assertTrue(login.isFinishing());
    }

    @Test
    public void emailFormChecksTheAddressAndTheAgreeBox() {
        // With the box unticked, the toast appears and no result is reported, even after a further
        // settle.
        fillEmailForm("demo@appcamp.test", "demo1234", false);
        Device.settle(100);
        assertEquals("Please agree to the Terms of Use and Privacy Policy first", ShadowToast.getTextOfLatestToast());
        Device.settle(200);
        assertTrue(results.isEmpty());

        // Ticking the box now, with the password kept from before, leaves the malformed address as
        // the only fault.
        LoginViewBuilder.getAgreeCheckIcon(login.viewBuilder).performClick();
        ((EditText) Device.findHint(window(), "Email")).setText("demo-at-appcamp");
        Device.tap(login, "login");
        Device.settle(200);
        assertEquals("Please enter the correct email format", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());
    }

    @Test
    public void aWrongPasswordOrAnUnknownAddressKeepsTheScreen() {
        fillEmailForm("demo@appcamp.test", "wrong", true);
        // A wrong password and an unknown address get the same message. Waiting for a count above
        // 1 makes sure the second toast is read, not the first one again.
        await("the error toast", () -> ShadowToast.shownToastCount() > 0);
        assertEquals("Incorrect account or password", ShadowToast.getTextOfLatestToast());

        ((EditText) Device.findHint(window(), "Email")).setText("nobody@appcamp.test");
        ((EditText) Device.findHint(window(), "Password")).setText("demo1234");
        Device.tap(login, "login");
        await("the second error toast", () -> ShadowToast.shownToastCount() > 1);
        assertEquals("Incorrect account or password", ShadowToast.getTextOfLatestToast());
        // The screen stays open, no user is stored and the listener hears nothing.
        assertFalse(login.isFinishing());
        assertNull(SharedPrefsHelper.getUserInfo());
        assertTrue(results.isEmpty());
    }

    @Test
    public void inTestModeTheLogoOpensTheTestLogin() {
        // Test mode makes a logo click open the test-login dialog; restore turns it off
        // afterwards.
        PlaySDk.getInstance().setAppTestModel(true);
        login.logoView.performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) Device.findHint(dialog, "please enter user name")).setText("tester");
        ((EditText) Device.findHint(dialog, "please enter the master id")).setText("100001");
        Device.tap(dialog, "login");
        await("the test login", () -> !results.isEmpty());
        assertEquals("ok", results.get(0));
        // The typed user name becomes the stored name, and the master id becomes the puid.
        assertEquals("tester", SharedPrefsHelper.getUserInfo().getName());
        assertEquals("100001", SharedPrefsHelper.getUserInfo().getPuid());
    }

    @Test
    public void theOtherTestButtonSavesTheAdIdAndQuits() {
        PlaySDk.getInstance().setAppTestModel(true);
        login.logoView.performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        EditText gaid = (EditText) Device.findHint(dialog, "请输入gaid");
        gaid.setText("38400000-8cf0-11bd-b23e-10b96e40000d");
        // The tap is expected to end the app. With ProcessExit installed, that surfaces as a
        // thrown ProcessExit caught below; reaching fail means the app did not end.
        ProcessExit.install();
        try {
            Device.tap(dialog, "关闭，手动重启");
            fail("the app should have ended");
        } catch (ProcessExit exit) {
            // The stored id is read only when init data has loaded; otherwise null is compared and
            // the check fails.
            assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", PlaySDk.getInstance().loadInitData() == null ? null
                    : com.callevex.play.sdk.utils.GoogleAdId.getStoredGoogleId());
        }
    }

    @Test
    public void theAgreementLinksOpenTheTermsAndPrivacyPages() {
        Spanned agreement = (Spanned) login.subTitleView.getText();
        ClickableSpan[] links = agreement.getSpans(0, agreement.length(), ClickableSpan.class);
        // Exactly two clickable spans: the first opens the terms, the second opens privacy.
        assertEquals(2, links.length);
        links[0].onClick(login.subTitleView);
        Intent terms = shadowOf(login).getNextStartedActivity();
        assertEquals(PlayTermsActivity.class.getName(), terms.getComponent().getClassName());
        // Both pages open in PlayTermsActivity, with a URL under the backend's base URL passed in
        // DATA_KEY.
        assertEquals(backend.url() + "h5/terms.html", terms.getStringExtra(PlayTermsActivity.DATA_KEY));
        links[1].onClick(login.subTitleView);
        assertEquals(backend.url() + "h5/privacy.html", shadowOf(login).getNextStartedActivity().getStringExtra(PlayTermsActivity.DATA_KEY));
    }

    @Test
    public void backClosesTheFormThenEndsTheLoginWithMinus3() {
        Device.tap(login, "Login With Email");
        assertTrue(login.viewBuilder.isShowing());
        // The first back press only hides the email form. The settle below shows that the listener
        // still hears nothing.
        login.onBackPressed();
        assertFalse(login.viewBuilder.isShowing());
        Device.settle(100);
        assertTrue(results.isEmpty());

        // The second back press ends the login, and the listener reports error -3.
        login.onBackPressed();
        await("the login error", () -> !results.isEmpty());
        assertEquals(List.of("error -3"), results);
    }

    @Test
    public void theOldAccountHintReturnsTheChoiceAfterItsLock() {
        // showLoginHint starts the hint screen for a result; the test builds that screen from the
        // started intent.
        login.showLoginHint("old@appcamp.test", "new@appcamp.test");
        Intent hintIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        PlayLoginHintActivity hint = org.robolectric.Robolectric.buildActivity(PlayLoginHintActivity.class, hintIntent).setup().get();
        TextView original = hint.findViewById(com.callevex.play.sdk.R.id.sdk_login_hint_id_btn1);
        original.performClick();
        // A click within the first five seconds does nothing, so no confirm dialog appears.
        assertNull("locked for five seconds", ShadowDialog.getLatestDialog());

        // Advancing the main looper's clock by five seconds lifts the lock, so the same click now
        // opens the confirm dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        original.performClick();
        Device.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Confirm");
        Intent result = shadowOf(hint).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(hint).getResultCode());
        assertEquals(PlayLoginHintActivity.CHOICE_ORIGINAL, result.getIntExtra(PlayLoginActivity.TAG_DATA_RESOK_KEY, 0));

        // Hands the result back to the login screen by hand, as the system would; the login screen
        // then starts Google's sign-in screen.
        login.onActivityResult(PlayLoginActivity.REQUEST_LOGIN_HINT, Activity.RESULT_OK, result);
        Intent google = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", google.getComponent().getClassName());
    }

    @Test
    public void aNewLanguageReloadsTheScreensTexts() {
        // The default locale is saved and restored in finally, because the language change may
        // alter it for later tests.
        Locale before = Locale.getDefault();
        try {
            PlaySDk.getInstance().notifySdkLocaleLanguage(new Locale("pt"));
            // The texts reload asynchronously, so the wait looks for a Portuguese phrase before
            // the whole line is compared.
            await("the Portuguese agreement", () -> login.subTitleView.getText().toString().contains("Termos de Uso"));
            assertEquals("Eu concordo com os Termos de Uso e a Política de Privacidade", login.subTitleView.getText().toString());
        } finally {
            Locale.setDefault(before);
        }
    }
}
