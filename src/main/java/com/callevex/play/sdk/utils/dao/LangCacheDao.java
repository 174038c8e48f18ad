/*
 * Caches localized text as name/value rows in the cache_lang_Text table, reached through the
 * shared DatabaseManager instance. saveLangs writes every non-empty key of a JSON object in one
 * transaction, and getLang reads one value back by name.
 */
package com.callevex.play.sdk.utils.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONObject;

public class LangCacheDao {
	
	/**
	 * Each value is stored in its optString form. Rows with an empty key are skipped. The
	 * transaction is marked successful only when the object has at least one key and no exception
	 * occurs; otherwise endTransaction rolls back any rows already written.
	 */
	public static final void saveLangs(final JSONObject object) {
		SQLiteDatabase database = DatabaseManager.getInstance().getWritableDatabase();
		database.beginTransaction();
		try {
			if (object != null && object.length() >= 1) {
				Iterator<String> it = object.keys();
				while (it.hasNext()) {
					String key = it.next();
					String value = object.optString(key);
					ContentValues cv = new ContentValues();
					if (TextUtils.isEmpty(key)) {
						continue;
					}
					cv.put("name", key);
					cv.put("value", value);
					database.insertWithOnConflict("cache_lang_Text", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
				}
				database.setTransactionSuccessful();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}
	
	/**
	 * Returns an empty string when the name is empty, when no row matches, or on any query error.
	 * The query is limited to one row.
	 */
	public static final String getLang(String name) {
		if (TextUtils.isEmpty(name)) {
			return "";
		}
		SQLiteDatabase database = DatabaseManager.getInstance().getWritableDatabase();
		Cursor cursor                 = null;
		String value = "";
		try {
			cursor = database.query("cache_lang_Text", null, "name=? ", new String[]{name}, null, null, null, "1");
			if (cursor != null && cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndex("value");
				value = cursor.getString(columnIndex);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return value;
	}
}
