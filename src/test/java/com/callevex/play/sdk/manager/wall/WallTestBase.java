/*
 * Base for the wall tests: it waits for the SDK's init data, logs in a guest, and gives helpers
 * that the tests chain together. A test calls the shared bridge page, then awaitScreen drains the
 * app's started intents until one names the wanted screen. awaitScreen then builds that screen
 * from its intent, and text reads the screen's shown text. changePubApp rewrites the stored init
 * data in place. The next read of that data by the SDK then sees the change.
 */
package com.callevex.play.sdk.manager.wall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callevex.play.sdk.PlaySDk;
import com.callevex.play.sdk.entity.PlayInitData;
import com.callevex.play.sdk.manager.SharedPrefsHelper;
import com.callevex.play.sdk.webview.PlayJavaScriptInterface;
import com.dorvivia.app.appcamp.AppTestBase;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import host.Device;

/**
 * The walls' jobs start from a logged-in user with the init data of the backend stand-in; a page
 * calls them through its JavaScript bridge.
 */
public abstract class WallTestBase extends AppTestBase {

    /** The bridge as a page of the SDK's web views holds it. */
    protected final PlayJavaScriptInterface page = new PlayJavaScriptInterface(null, null);

    @Before
    public void awaitInitData() {
        // Every wall test depends on stored init data, so no test starts until PlaySDk returns it.
        await("the init data", () -> PlaySDk.getInstance().loadInitData() != null);
        // The app's own init may still be answered: it stores the init data again.
        Device.settle(1000);
    }

    /** Logs in a guest as the host does without a screen; the login starts the walls again. */
    protected static void login() {
        // loginNoView gives "ok" on success; any other text becomes the assertion message, so a
        // failed login shows its reason.
        String result = loginNoView();
        if (!"ok".equals(result)) {
            throw new AssertionError(result);
        }
        // The walls that the login starts answer on the main thread.
        Device.settle(500);
    }

    /** Changes the stored init data's pubApp as a new init answer would. */
    protected static void changePubApp(Consumer<PlayInitData.PubApp> change) {
        // Read, change and write back: the change only takes effect through saveInitData. Editing
        // data.pubApp without saving would change nothing that the SDK reads later.
        PlayInitData data = SharedPrefsHelper.getInitData();
        change.accept(data.pubApp);
        SharedPrefsHelper.saveInitData(data);
    }

    /** The screen of this type that the app starts next (others it starts are passed over), shown. */
    protected static <T extends Activity> T awaitScreen(Class<T> type) {
        // The lambda cannot assign a local, so the matched intent is passed out through this
        // reference.
        AtomicReference<Intent> started = new AtomicReference<>();
        await(type.getSimpleName(), () -> {
            Intent intent;
            // Each poll drains the queue of started intents; intents for other screens are
            // consumed and lost. Intents without a component are skipped too.
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                    started.set(intent);
                    return true;
                }
            }
            return false;
        });
        // Build the screen from the very intent the app sent, so its extras reach it; setup takes
        // it through create, start and resume.
        return Robolectric.buildActivity(type, started.get()).setup().get();
    }

    /** The texts shown in the view, joined. */
    protected static String text(View view) {
        // A TextView gives its own text and its children are not read.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        // Other views join their children's text depth-first with no separator: children showing
        // "A" then "B" give "AB". A view that is neither gives "".
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    protected static String text(Activity activity) {
        // Reading from the decor view takes in everything in the window, not only the content
        // view.
        return text(activity.getWindow().getDecorView());
    }
}
