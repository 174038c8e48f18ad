/*
 * Runnable that loads a two-element result from h_2.C, stores it in the shared config, and saves
 * the first value with the session ID to shared preferences. Exceptions are printed and the run
 * ends, leaving earlier config values in place.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public final class ReportCacheLoader implements Runnable {

    public final com.ironsource.environment.e_2 config;

    public final Context context;

    public final String sessionId;

    @Override
    public final void run() {
        try {
            String[] result = com.ironsource.environment.h_2.C(context);
            if (result == null) return;
            // Only a result of exactly two elements is used; anything else leaves config and
            // preferences untouched.
            if (result.length != 2) return;
            String first = result[0];
            boolean firstIsEmpty = TextUtils.isEmpty(first);
            try {
                // An empty first element keeps the config's earlier b, and that earlier value is
                // what gets saved below.
                if (!firstIsEmpty) {
                    config.b = result[0];
                }
                // parseBoolean returns true only for "true" in any case; null or any other text
                // gives false.
                config.e = Boolean.parseBoolean(result[1]);
                // With MODE_PRIVATE only this app can read the "CRep" file.
                SharedPreferences prefs = context.getSharedPreferences("CRep", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = prefs.edit();
                edit.putString("String1", config.b);
                edit.putString("sId", sessionId);
                // apply saves the edits to disk in the background without reporting failure.
                edit.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ReportCacheLoader(com.ironsource.environment.e_2 config, Context context, String sessionId) {
        this.config = config;
        this.context = context;
        this.sessionId = sessionId;
    }
}
