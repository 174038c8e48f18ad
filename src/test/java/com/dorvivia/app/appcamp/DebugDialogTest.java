/*
 * Reaches the HTTP log through MainActivity after a login without a screen. The first test
 * long-presses a tab and checks which texts the debug dialog accepts. The second test calls
 * setShowHttpLogDialog directly and reads the detail of the first record. Both close the log in
 * the @After, because the SDK's log manager outlives each test's app.
 */
package com.dorvivia.app.appcamp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.callevex.play.sdk.PlaySDk;
import com.dorvivia.app.appcamp.activity.MainActivity;
import com.xq.dialoglogshow.view.HttpLogDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


import host.PlayServicesDevice;

/**
 * A long press on the first tab opens the debug dialog; its OK, given the app's label and the user
 * id, opens the HTTP log, which shows a record's JSON with plain slashes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesDevice.class, instrumentedPackages = PlayServicesDevice.PACKAGE)
public class DebugDialogTest extends AppTestBase {

    /**
     * Set by the first test from ShadowDialog.getLatestDialog. ok() reads it, so it must be set
     * before ok is called.
     */
    private Dialog debugDialog;

    /** The log manager outlives the test's app: the log closes with the test. */
    @After
    public void closeTheHttpLog() {
        // Idling after turning the log off lets the close run on the main looper before the next
        // test starts.
        PlaySDk.getInstance().setShowHttpLogDialog(App.instance, false, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity mainScreen() {
        // The activity is built only after the login answered "ok", so loadUserInfo in the test
        // finds a stored user.
        assertEquals("ok", loginNoView());
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Types the text into the debug dialog and taps OK; true when the dialog closed. */
    private boolean ok(String text) {
        ((EditText) debugDialog.findViewById(R.id.dialog_test_edittext_ev)).setText(text);
        debugDialog.findViewById(R.id.app_dialog_test_edittext_btnok).performClick();
        // A rejected text leaves the dialog open, so false here means the text was refused.
        return !debugDialog.isShowing();
    }

    @Test
    public void theAppsLabelAndUserIdOpenTheHttpLog() {
        MainActivity main = mainScreen();
        View firstTab = main.findViewById(R.id.app_main_drop_home);
        // Either tab may be the visible one, so the long press goes to the offer tab when the home
        // tab is not shown.
        if (!firstTab.isShown()) {
            firstTab = main.findViewById(R.id.app_main_drop_offer);
        }
        firstTab.performLongClick();
        debugDialog = ShadowDialog.getLatestDialog();
        assertTrue(debugDialog.isShowing());
        assertEquals("App name and user id", ((EditText) debugDialog.findViewById(R.id.dialog_test_edittext_ev)).getHint().toString());

        String id = PlaySDk.getInstance().loadUserInfo(App.instance).getId();
        // The accepted text is trimmed and must be the exact label followed by the id. For an id
        // such as 100001, "app 100001" fails on the label and "Appcamp 1000010" fails because it
        // does not end with the id, while "  Appcamp 100001  " passes.
        assertFalse("empty", ok("   "));
        assertFalse("no label", ok("app " + id));
        assertFalse("not ending with the id", ok("Appcamp " + id + "0"));
        assertTrue(ok("  Appcamp " + id + "  "));
        // The log opens after the OK returns, so it is awaited rather than checked at once.
        await("the HTTP log", () -> ShadowDialog.getLatestDialog() instanceof HttpLogDialog);
    }

    @Test
    public void theHttpLogShowsARecordWithPlainSlashes() {
        mainScreen();
        // What the debug dialog's callback does.
        PlaySDk.getInstance().setShowHttpLogDialog(App.instance, true, false);
        await("the HTTP log", () -> ShadowDialog.getLatestDialog() instanceof HttpLogDialog);
        Dialog log = ShadowDialog.getLatestDialog();
        ListView list = log.findViewById(com.xq.dialoglogshow.R.id.show_app_dialog_httplog_list);
        // Records fill in after the log opens. Clicking row 0 opens its detail, and the click on
        // tv5 then fills tvbig, which the assertions read.
        await("the records", () -> list.getAdapter().getCount() > 0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        log.findViewById(com.xq.dialoglogshow.R.id.show_sdk_id_dialog_http_log_tv5).performClick();

        String shown = ((TextView) log.findViewById(com.xq.dialoglogshow.R.id.show_sdk_id_dialog_http_log_tvbig)).getText().toString();
        // The record's JSON must be printed with ": " between a key and its value and must hold
        // the backend URL. Any escaped "\/" anywhere in the shown text fails the second check.
        assertTrue(shown, shown.contains("\"url\": \"" + backend.url()));
        assertFalse(shown, shown.contains("\\/"));
    }
}
