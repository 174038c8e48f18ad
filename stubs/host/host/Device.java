// The device under the app, as Robolectric gives it and the host drives it (the host's part, not
// the app's): it answers the app's permission requests as the user does, hands on the activities
// the app starts, taps views by their text and saves what the screen shows.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.function.BooleanSupplier;

public final class Device {

    /** The permission requests already answered. */
    private static final Set<Object> ANSWERED = Collections.newSetFromMap(new IdentityHashMap<>());

    private Device() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, its clock moving on, until the condition holds (ten seconds at most). */
    public static boolean runUntil(BooleanSupplier condition) {
        return runUntil(10_000, condition);
    }

    /** Runs the main looper, its clock moving on, until the condition holds or the time is up. */
    public static boolean runUntil(long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /**
     * Creates the content providers of the app's manifest, as Android does when the app's process
     * starts (Robolectric creates one only when something asks for its authority): Facebook's and
     * Firebase's initialize their SDKs there.
     */
    public static void startProviders() {
        try {
            ProviderInfo[] providers = app().getPackageManager()
                    .getPackageInfo(app().getPackageName(), PackageManager.GET_PROVIDERS).providers;
            if (providers == null) {
                return;
            }
            for (ProviderInfo provider : providers) {
                @SuppressWarnings("unchecked")
                Class<? extends ContentProvider> type = (Class<? extends ContentProvider>) Class.forName(provider.name);
                Robolectric.setupContentProvider(type, provider.authority);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the app work for a while: the main looper runs, its clock moving on. */
    public static void settle(long millis) {
        for (long waited = 0; waited < millis; waited += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * The user answers the activity's last permission request: granted or denied, all at once.
     * Returns the request code, or -1 when the activity asked for nothing.
     */
    public static int answerPermissions(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || !ANSWERED.add(request)) {
            return -1;
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(app()).grantPermissions(request.requestedPermissions);
        } else {
            shadowOf(app()).denyPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return request.requestCode;
    }

    /**
     * Whether the app started an activity of its own; the system's screens it started (such as the
     * permission prompt, answered by answerPermissions) are passed over.
     */
    public static boolean startedActivity() {
        Intent intent = shadowOf(app()).peekNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            shadowOf(app()).getNextStartedActivity();
            intent = shadowOf(app()).peekNextStartedActivity();
        }
        return intent != null;
    }

    /** The next activity the app started, created and shown, or null when it started none. */
    public static Activity startNext() {
        Intent intent = startedActivity() ? shadowOf(app()).getNextStartedActivity() : null;
        if (intent == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first shown view whose text is the given one, or null. */
    public static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown view whose hint is the given one, or null. */
    public static TextView findHint(View view, String hint) {
        if (view instanceof TextView && ((TextView) view).getHint() != null && hint.contentEquals(((TextView) view).getHint()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findHint(group.getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown view with this text, or its clickable parent. */
    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Taps the shown view under root (a window, a dialog's window) with this text. */
    public static void tap(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            throw new IllegalStateException("no \"" + text + "\" shown");
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Saves the activity's window as a PNG (drawn for real under @GraphicsMode(NATIVE)). */
    public static File screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
