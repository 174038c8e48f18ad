package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Runnable that loads a two-part report setting and caches it in shared preferences together with
 * the session id.
 */
public final class ReportCacheLoader implements Runnable {

    public final com.ironsource.environment.e_2 config;

    public final Context context;

    public final String sessionId;

    @Override
    public final void run() {
        Context ctx = context;
        try {
            String[] result = com.ironsource.environment.h_2.C(ctx);
            // Anything other than exactly two entries leaves both the config and the stored
            // preferences untouched.
            if (result == null) return;
            if (result.length != 2) return;
            String first = result[0];
            boolean firstIsEmpty = TextUtils.isEmpty(first);
            com.ironsource.environment.e_2 config = this.config;
            try {
                // An empty first entry keeps the config's existing `b`, and that older value is
                // what gets stored below.
                if (!firstIsEmpty) {
                    String valueToSet = result[0];
                    config.b = valueToSet;
                }
                String boolStr = result[1];
                // Boolean.parseBoolean yields true only for "true" in any case; null or any other
                // text gives false.
                boolean b = Boolean.parseBoolean(boolStr);
                config.e = b;
                String key = "CRep";
                // Mode 0 is Context.MODE_PRIVATE, so only this app can read the "CRep" file.
                SharedPreferences prefs = ctx.getSharedPreferences(key, 0);
                Object edit = prefs.edit();
                String field = config.b;
                key = "String1";
                ((SharedPreferences.Editor) edit).putString(key, field);
                field = sessionId;
                key = "sId";
                ((SharedPreferences.Editor) edit).putString(key, field);
                ((SharedPreferences.Editor) edit).apply();
            } catch (Exception e) {
                // Failures are printed and swallowed, so callers never see an exception from this
                // task.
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
