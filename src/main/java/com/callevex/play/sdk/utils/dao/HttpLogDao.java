/*
 * Stores one JSON record per backend call in http_log and trims the table to the newest MAX_ROWS
 * rows after each insert. insertRow and readAll are shared with PushLogDao and SdaidLogDao, which
 * use the same time/content table shape but get no trimming. Readers get either every row oldest
 * first, keyed by timestamp, or a newest-first page with the timestamp folded into each record.
 */
package com.callevex.play.sdk.utils.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The log of the SDK's backend calls (table http_log: time in ms, content = one JSON record with
 * url, params, code, msg, duration and body). The debug-log upload, the log file and the
 * HTTP-log dialog read it.
 */
public class HttpLogDao {

    public static final String TABLE = "http_log";
    /**
     * Rows kept; each insert drops the older ones.
     */
    public static final long MAX_ROWS = 2000;

    /**
     * Records one finished call (a password field is masked); never throws into the caller.
     */
    public static void insert(String url, Map<String, String> params, int code, String msg, String body, long durationMs) {
        try {
            JSONObject record = new JSONObject();
            record.put("url", url == null ? "" : url);
            // The params are copied into a JSON object, so the masking below changes only the
            // logged copy, not the caller's map.
            JSONObject fields = new JSONObject(params);
            if (fields.has("pwd")) {
                fields.put("pwd", "***");
            }
            record.put("params", fields);
            record.put("code", code);
            record.put("msg", msg == null ? "" : msg);
            record.put("duration", durationMs);
            record.put("body", body == null ? "" : body);
            // Trimming runs only after a successful insert, so a failed write never deletes old
            // rows.
            if (insertRow(TABLE, record.toString())) {
                SQLiteDatabase database = DatabaseManager.getInstance().getWritableDatabase();
                // Keeps only ids above MAX(id) - MAX_ROWS: with MAX(id) 2500, rows with id 500 or
                // less go, leaving ids 501 to 2500, at most 2000 rows.
                database.delete(TABLE, "id <= (SELECT MAX(id) FROM " + TABLE + ") - ?", new String[]{String.valueOf(MAX_ROWS)});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every record, time (ms, as text) → record JSON, oldest first.
     */
    public static Map<String, String> getAll() {
        return readAll(TABLE);
    }

    /**
     * One page of records, newest first, each the record JSON with its "time" (ms). Past the end
     * the array is empty.
     */
    public static JSONArray getPage(long offset, long limit) {
        JSONArray page = new JSONArray();
        Cursor cursor = null;
        try {
            SQLiteDatabase database = DatabaseManager.getInstance().getWritableDatabase();
            // Ordered by id, not by time, so pages follow insertion order reversed; offset 20 with
            // limit 20 is the second page.
            cursor = database.rawQuery("SELECT time, content FROM " + TABLE + " ORDER BY id DESC LIMIT ? OFFSET ?",
                    new String[]{String.valueOf(limit), String.valueOf(offset)});
            while (cursor.moveToNext()) {
                JSONObject record;
                try {
                    record = new JSONObject(cursor.getString(1));
                } catch (Exception e) {
                    record = new JSONObject();
                    record.put("content", cursor.getString(1));
                }
                // Set after parsing, so it overwrites any "time" key inside the stored record.
                record.put("time", cursor.getLong(0));
                page.put(record);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return page;
    }

    /**
     * Adds one row (time = now) to a log table of the shape time/content.
     */
    static boolean insertRow(String table, String content) {
        ContentValues values = new ContentValues();
        values.put("time", System.currentTimeMillis());
        values.put("content", content);
        // SQLiteDatabase.insert reports failure by returning -1 rather than by throwing.
        return DatabaseManager.getInstance().getWritableDatabase().insert(table, null, values) != -1;
    }

    /**
     * All rows of a log table of the shape time/content, oldest first; empty on error.
     */
    static Map<String, String> readAll(String table) {
        Map<String, String> rows = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase database = DatabaseManager.getInstance().getWritableDatabase();
            cursor = database.query(table, new String[]{"time", "content"}, null, null, null, null, "id");
            while (cursor.moveToNext()) {
                // Keys are millisecond times, so two rows written in the same millisecond share a
                // key, and the later content replaces the earlier one in the map.
                rows.put(String.valueOf(cursor.getLong(0)), cursor.getString(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rows;
    }
}
