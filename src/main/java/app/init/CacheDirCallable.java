/*
 * Returns the application context's cache directory, or throws when SdkSession.applicationContext
 * is unset.
 */
package app.init;

import android.content.Context;

import java.io.File;
import java.util.concurrent.Callable;

public final class CacheDirCallable implements Callable<File> {
    @Override
    public final File call() throws Exception {
        Context context = SdkSession.applicationContext;
        if (context != null) {
            return context.getCacheDir();
        }
        m4.q0_2.w("applicationContext");
        // If m4.q0_2.w returns, throw null raises a NullPointerException.
        throw null;
    }
}
