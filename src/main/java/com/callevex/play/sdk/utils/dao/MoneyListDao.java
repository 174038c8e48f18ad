/*
 * Keeps a local queue of received gold records in the cache_money_list table, with each row built
 * from the string fields of a JSON object and keyed in practice by its time value. insertMoney
 * adds records, and getUnreturnedMoney reads those whose returnJs flag is "0". markReturned then
 * flips every such pending row to "1" and stamps a return time. trimMoneyList prunes the returned
 * rows, and getAllMoney returns the whole table. Every method catches its own exceptions and
 * reports failure through its return value instead of throwing.
 */
package com.callevex.play.sdk.utils.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoneyListDao {
	
	
	/**
	 * 添加收到的一条金币
	 */
	public static final boolean insertMoney(JSONObject jsonObject) {
		// A record needs a non-empty time. Missing fields are stored as empty strings, except
		// returnJsTime, which defaults to "0". A missing returnJs is stored as "", which matches
		// neither the pending query ("0") nor the trim query for returned rows ("1").
		if (jsonObject==null||TextUtils.isEmpty(jsonObject.optString("time", ""))) {
			return false;
		}
		try {
			SQLiteDatabase database = DatabaseManager.getInstance().getWritableDatabase();
			ContentValues cv        = new ContentValues();
			cv.put("time", jsonObject.optString("time", ""));
			cv.put("userId", jsonObject.optString("userId", ""));
			cv.put("gold", jsonObject.optString("gold", ""));
			cv.put("mgold", jsonObject.optString("mgold", ""));
			cv.put("offerId", jsonObject.optString("offerId", ""));
			cv.put("tid", jsonObject.optString("tid", ""));
			cv.put("stepId", jsonObject.optString("stepId", ""));
			cv.put("multiple", jsonObject.optString("multiple", ""));
			cv.put("fistReward", jsonObject.optString("fistReward", ""));
			cv.put("offerNum", jsonObject.optString("offerNum", ""));
			cv.put("cashCoupon", jsonObject.optString("cashCoupon", ""));
			cv.put("returnJs", jsonObject.optString("returnJs", ""));
			cv.put("returnJsTime", jsonObject.optString("returnJsTime", "0"));
			// With CONFLICT_REPLACE, a row that clashes with an existing one under the table's
			// constraints replaces it. insertWithOnConflict returns -1 on failure, which maps to
			// false.
			long ret = database.insertWithOnConflict("cache_money_list", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            return ret != -1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	
	/**
	 * 获取所有金币记录，按时间升序
	 */
	public static final JSONArray getAllMoney() {
		// Rows are copied column by column into JSON objects, in ascending time order. On error
		// the array holds whatever rows were read before the failure.
		JSONArray array         = new JSONArray();
		Cursor cursor                 = null;
		try {
			SQLiteDatabase database = DatabaseManager.getInstance().getWritableDatabase();
			cursor = database.query("cache_money_list", null, null, null, null, null,  "time ASC");
			if (cursor != null&&cursor.moveToFirst()) {
				do {
					JSONObject obj = new JSONObject();
					obj.put("time", cursor.getString(cursor.getColumnIndex("time")));
					obj.put("userId", cursor.getString(cursor.getColumnIndex("userId")));
					obj.put("gold", cursor.getString(cursor.getColumnIndex("gold")));
					obj.put("mgold", cursor.getString(cursor.getColumnIndex("mgold")));
					obj.put("offerId", cursor.getString(cursor.getColumnIndex("offerId")));
					obj.put("tid", cursor.getString(cursor.getColumnIndex("tid")));
					obj.put("stepId", cursor.getString(cursor.getColumnIndex("stepId")));
					obj.put("multiple", cursor.getString(cursor.getColumnIndex("multiple")));
					obj.put("fistReward", cursor.getString(cursor.getColumnIndex("fistReward")));
					obj.put("offerNum", cursor.getString(cursor.getColumnIndex("offerNum")));
					obj.put("cashCoupon", cursor.getString(cursor.getColumnIndex("cashCoupon")));
					obj.put("returnJs", cursor.getString(cursor.getColumnIndex("returnJs")));
					obj.put("returnJsTime", cursor.getString(cursor.getColumnIndex("returnJsTime")));
					array.put(obj);
				} while (cursor.moveToNext());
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
		return array;
	}
	
	/**
	 * 获取所有【还未返回金币队列】
	 */
	public static final JSONArray getUnreturnedMoney() {
		JSONArray array         = new JSONArray();
		Cursor cursor                 = null;
		try {
			SQLiteDatabase database = DatabaseManager.getInstance().getWritableDatabase();
			// Only rows still flagged returnJs "0" are selected, oldest first, so the result is
			// the pending queue that markReturned later clears.
			cursor = database.query("cache_money_list", null, "returnJs=?", new String[] { "0" }, null, null,  "time ASC");
			if (cursor != null&&cursor.moveToFirst()) {
				do {
					JSONObject obj = new JSONObject();
					obj.put("time", cursor.getString(cursor.getColumnIndex("time")));
					obj.put("userId", cursor.getString(cursor.getColumnIndex("userId")));
					obj.put("gold", cursor.getString(cursor.getColumnIndex("gold")));
					obj.put("mgold", cursor.getString(cursor.getColumnIndex("mgold")));
					obj.put("offerId", cursor.getString(cursor.getColumnIndex("offerId")));
					obj.put("tid", cursor.getString(cursor.getColumnIndex("tid")));
					obj.put("stepId", cursor.getString(cursor.getColumnIndex("stepId")));
					obj.put("multiple", cursor.getString(cursor.getColumnIndex("multiple")));
					obj.put("fistReward", cursor.getString(cursor.getColumnIndex("fistReward")));
					obj.put("offerNum", cursor.getString(cursor.getColumnIndex("offerNum")));
					obj.put("cashCoupon", cursor.getString(cursor.getColumnIndex("cashCoupon")));
					obj.put("returnJs", cursor.getString(cursor.getColumnIndex("returnJs")));
					obj.put("returnJsTime", cursor.getString(cursor.getColumnIndex("returnJsTime")));
					array.put(obj);
				} while (cursor.moveToNext());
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
		return array;
	}
	
	/**
	 * 返回收益后，设为已返回。
	 */
	public static final boolean markReturned(long time) {
		// Non-positive times are rejected before the database is touched.
		if (time <= 0) {
			return false;
		}
		try {
			SQLiteDatabase database = DatabaseManager.getInstance().getWritableDatabase();
			ContentValues cv   = new ContentValues();
			cv.put("returnJs", "1");
			cv.put("returnJsTime", time +"");
			// The update matches on returnJs alone, so every pending row is marked at once with
			// the same returnJsTime. For example, with time 5000 each pending row gets returnJs
			// "1" and returnJsTime "5000".
			long retCode = database.update("cache_money_list", cv, "returnJs=?", new String[]{"0"});
			return retCode != -1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static final boolean trimMoneyList() {
		int retCode = 0;
		Cursor cursor = null;
		try {
			SQLiteDatabase database = DatabaseManager.getInstance().getWritableDatabase();
			// Returned rows are read newest first. After the loop, count holds their total and
			// earlyTime holds the time of the last row read, which is the oldest.
			cursor = database.query("cache_money_list", new String[] { "time" }, "returnJs=?", new String[] { "1" }, null, null, "time DESC");
			int count    = 0;
			String  earlyTime = "";
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						count++;
						earlyTime = cursor.getString(cursor.getColumnIndex("time"));
					} while (cursor.moveToNext());
				}
			}
			// A delete runs only when there are more than 20 returned rows. It removes the rows
			// matching that single oldest time, and the match is on time alone. With 25 returned
			// rows of distinct times, one call leaves 24. With 20 or fewer, nothing is deleted and
			// true is returned.
			if (count > 20 && !TextUtils.isEmpty(earlyTime)) {
				retCode = database.delete("cache_money_list", "time=?", new String[] { earlyTime });
			} else {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return retCode != -1;
	}
}
