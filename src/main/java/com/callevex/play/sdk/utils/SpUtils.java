/*
 * Wraps one private SharedPreferences file named after the host package, looked up again through
 * ContextManager on every call. Writes use commit, so they are synchronous and return whether they
 * reached storage. Keys that are absent also give the same defaults as a missing context.
 */
package com.callevex.play.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.callevex.play.sdk.manager.ContextManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The SDK's SharedPreferences store, the file "&lt;package&gt;_spFileCache" of the host app. Reads
 * give "", false or 0, and writes false, while no context is attached.
 */
public class SpUtils {

    /**
     * Changing this suffix makes the SDK use a new, empty file; values stored under the old name
     * stay behind.
     */
    public static final String FILE_SUFFIX = "_spFileCache";

    public static SharedPreferences prefs() {
        Context context = ContextManager.Holder.get().getContext();
        if (context == null) {
            return null;
        }
        // For package "a.b" the file is "a.b_spFileCache".
        return context.getSharedPreferences(context.getPackageName() + FILE_SUFFIX, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        SharedPreferences sp = prefs();
        return sp == null ? "" : sp.getString(key, "");
    }

    public static boolean putString(String key, String value) {
        SharedPreferences sp = prefs();
        // commit blocks the calling thread until the write finishes, unlike apply.
        return sp != null && sp.edit().putString(key, value).commit();
    }

    public static boolean getBoolean(String key) {
        SharedPreferences sp = prefs();
        // A key stored with another type makes getBoolean throw ClassCastException.
        return sp != null && sp.getBoolean(key, false);
    }

    public static boolean putBoolean(String key, boolean value) {
        SharedPreferences sp = prefs();
        return sp != null && sp.edit().putBoolean(key, value).commit();
    }

    public static long getLong(String key) {
        SharedPreferences sp = prefs();
        // Likewise, a key holding an int or a string makes getLong throw ClassCastException.
        return sp == null ? 0L : sp.getLong(key, 0L);
    }

    public static boolean putLong(String key, long value) {
        SharedPreferences sp = prefs();
        return sp != null && sp.edit().putLong(key, value).commit();
    }

    /**
     * The keys stored in the file.
     */
    public static List<String> getKeys() {
        SharedPreferences sp = prefs();
        // The keys are copied into a new list, so changing the list does not touch the
        // preferences.
        return sp == null ? new ArrayList<String>() : new ArrayList<>(sp.getAll().keySet());
    }

    /**
     * Every stored entry as one JSON object, or null while no context is attached.
     */
    public static JSONObject getAllAsJson() {
        SharedPreferences sp = prefs();
        if (sp == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
            try {
                // Every value is turned into text with String.valueOf, so a long 5 becomes "5" and
                // a string set becomes its bracketed toString.
                json.put(entry.getKey(), String.valueOf(entry.getValue()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return json;
    }
}
