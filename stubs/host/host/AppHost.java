// The start command's host (the device's part, not the app's): it starts the backend stand-in,
// lets Robolectric boot the app from its manifest (App, then the launcher StartActivity) on a
// device with Google Play services that grants what the app asks, follows the start flow, and
// saves a PNG of each screen it reaches. A new user reaches the login screen; the user then signs
// in there with the e-mail account of stubs/backend/settings.json, and on the next start of the
// app, as a user who logged in before, reaches the main screen at once.
//
//     mvn -B -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
package host;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.callevex.play.sdk.activity.PlayLoginActivity;
import com.callevex.play.sdk.utils.LoginViewBuilder;
import com.dorvivia.app.appcamp.activity.MainActivity;
import com.dorvivia.app.appcamp.activity.StartActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlayServicesDevice.class, AdvertisingIdDevice.class, PushTokenDevice.class, InstallPermissions.class}, instrumentedPackages = PlayServicesDevice.PACKAGE, qualifiers = "w360dp-h720dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    private static BackendServer backend;
    private final File screens = new File(System.getProperty("appcamp.screens", "target/screens"));
    private int shot;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty("appcamp.baseUrl", backend.url());
        ProcessExit.install();
    }

    @AfterClass
    public static void stopBackend() {
        ProcessExit.remove();
        backend.stop();
    }

    @Test
    public void run() throws Exception {
        System.out.println("backend stand-in at " + backend.url());
        Device.startProviders();
        Activity reached = start("new-user");
        if (!(reached instanceof PlayLoginActivity)) {
            throw new AssertionError("a new user should reach the login screen, not " + reached);
        }
        reached = signIn((PlayLoginActivity) reached);
        if (!(reached instanceof MainActivity)) {
            throw new AssertionError("the signed-in user should reach the main screen, not " + reached);
        }
        reached = start("returning-user");
        if (!(reached instanceof MainActivity)) {
            throw new AssertionError("a user who logged in before should reach the main screen, not " + reached);
        }
    }

    /** Starts the app at its launcher and follows it to the login or the main screen. */
    private Activity start(String who) throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(Device.app(), StartActivity.class.getName());
        Activity screen = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
        save(screen, who + "-start");
        return follow(screen, who);
    }

    /** Answers what the screens ask and opens what they start, saving each new screen. */
    private Activity follow(Activity screen, String who) throws Exception {
        while (!(screen instanceof PlayLoginActivity) && !(screen instanceof MainActivity)) {
            Activity current = screen;
            Device.runUntil(() -> Device.answerPermissions(current, true) >= 0 || Device.startedActivity());
            Activity next = Device.startNext();
            if (next == null) {
                return screen;
            }
            screen = next;
            save(screen, who + "-" + screen.getClass().getSimpleName());
        }
        return screen;
    }

    /** On the login screen the user picks e-mail, agrees to the terms and signs in. */
    private Activity signIn(PlayLoginActivity login) throws Exception {
        JsonObject account = JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get("stubs/backend/settings.json")), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonArray("accounts").get(0).getAsJsonObject();
        Device.tap(login, "Login With Email");
        LoginViewBuilder.getAgreeCheckIcon(login.viewBuilder).performClick();
        Device.runUntil(() -> Device.findText(login.getWindow().getDecorView(), "login") != null);
        EditText email = (EditText) Device.findHint(login.getWindow().getDecorView(), "Email");
        EditText password = (EditText) Device.findHint(login.getWindow().getDecorView(), "Password");
        email.setText(account.get("email").getAsString());
        password.setText(account.get("password").getAsString());
        save(login, "login-form");
        Device.tap(login, "login");
        Device.runUntil(Device::startedActivity);
        Activity next = Device.startNext();
        save(next, "signed-in-" + next.getClass().getSimpleName());
        return follow(next, "signed-in");
    }

    private void save(Activity screen, String name) throws Exception {
        Device.settle(1000);
        File file = Device.screenshot(screen, new File(screens, String.format("%02d-%s.png", ++shot, name)));
        System.out.println("screen " + screen.getClass().getSimpleName() + ": " + file.getAbsolutePath());
    }
}
