/*
 * Stores play-time query logs as rows of the task_queryLog table, each keyed by a logId string.
 * createLog builds a new log stamped with the current time, and saveLog bounds the table size
 * before inserting. readLog turns a cursor row back into a PlayTimeLogData for getAllLogs,
 * getLogsByUser and getFirstLog. Ordered queries and trimming sort by logId, which createLog fills
 * with the creation time in milliseconds.
 */
package com.callevex.play.sdk.utils.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.callevex.play.sdk.entity.PlayTimeData;
import com.callevex.play.sdk.entity.PlayTimeLogData;

import java.util.ArrayList;

public class PlayTimeLogDao {
	
	public static PlayTimeLogData createLog(PlayTimeData playTimeData){
		// The same instant becomes both the logId and the endTime of the new log.
		long startTime = System.currentTimeMillis();
		PlayTimeLogData logData = new PlayTimeLogData(startTime+"");
		logData.setEndTime(startTime);
		logData.setPackageNames(playTimeData.getPackageNames());
		logData.setUserId(playTimeData.getUserId());
		return logData;
	}
	
	public static void saveLog(PlayTimeLogData log){
		// Once more than 86400 logs are cached, the 1000 lowest logIds are deleted before the
		// insert. This caps growth through saveLog near that bound.
		if (countLogs() > 86400) {
			trimLogs(1000);
		}
		insertLog(log);
	}
	
	public static ArrayList<PlayTimeLogData> getAllLogs() {
		ArrayList<PlayTimeLogData> ret = new ArrayList<PlayTimeLogData>();
		Cursor cursor            = null;
		try {
			SQLiteDatabase database = DatabaseManager.getInstance().getWritableDatabase();
			// No ordering is requested, so the list follows SQLite's row order. On error the list
			// keeps whatever rows were already read.
			cursor = database.query("task_queryLog", null, null, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					ret.add(readLog(cursor));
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
		return ret;
	}
	
	/**
	 * 统计缓存的数量
	 */
	public static long countLogs() {
		// Counts by walking every row of a cursor that holds only logId. Any query error is
		// swallowed, and the partial count, possibly 0, is returned.
		int count = 0;
		SQLiteDatabase database = DatabaseManager.getInstance().getWritableDatabase();
		Cursor cursor = null;
		try {
			cursor = database.query("task_queryLog", new String[] { "logId" }, null, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					count++;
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
		return count;
	}
	
	public static boolean insertLog(PlayTimeLogData log) {
		// A log without a logId is refused. With CONFLICT_REPLACE, a log whose logId clashes with
		// a stored row under the table's constraints replaces that row.
		if (log == null || TextUtils.isEmpty(log.getLogId())) {
			return false;
		}
		try {
			SQLiteDatabase database = DatabaseManager.getInstance().getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("logId", log.getLogId());
			cv.put("packageNames", log.getPackageNames());
			cv.put("userId", log.getUserId());
			cv.put("startTime", log.getStartTime());
			cv.put("endTime", log.getEndTime());
			cv.put("cacheTime", log.getCacheTime());
			cv.put("queryResult", log.getQueryResult());
			cv.put("reportResults", log.getReportResults());
			cv.put("resultsMsg", log.getResultsMsg());
			long ret = database.insertWithOnConflict("task_queryLog", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
			return ret != -1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	
	public static boolean deleteLog(PlayTimeLogData log) {
		if (log != null && !TextUtils.isEmpty(log.getLogId())) {
			try {
				SQLiteDatabase database = DatabaseManager.getInstance().getWritableDatabase();
				// Returns true only when at least one row with that logId was deleted.
				return database.delete("task_queryLog", "logId=?", new String[] { log.getLogId() }) > 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	public static ArrayList<PlayTimeLogData> getLogsByUser(String userId) {
		ArrayList<PlayTimeLogData> all = null;
		Cursor cursor                 = null;
		try {
			SQLiteDatabase database = DatabaseManager.getInstance().getWritableDatabase();
			// Results come newest logId first. The method returns null rather than an empty list
			// when no rows match or when a query error occurs, so callers must check for null.
			cursor = database.query("task_queryLog", null, "userId=? ", new String[] { userId }, null, null, "logId DESC");
			if (cursor != null && cursor.moveToFirst()) {
				all = new ArrayList<PlayTimeLogData>();
				do {
					all.add(readLog(cursor));
				} while (cursor.moveToNext());
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			all = null;
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return all;
	}
	
	/**
	 * 删除最早的 count 条数据。
	 */
	public static final boolean trimLogs(long count) {
		try {
			SQLiteDatabase database = DatabaseManager.getInstance().getWritableDatabase();
			// The count is concatenated into the LIMIT clause. The subquery picks the count lowest
			// logIds and the outer delete removes them; for example, count 1000 on a table of
			// 86401 rows leaves 85401.
			String sql = "delete from task_queryLog where logId in(select logId from task_queryLog order by logId limit "+count+")";
			database.execSQL(sql);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Expects the cursor to be positioned on a row that includes every column read here. It
	 * neither moves nor closes the cursor.
	 */
	public static PlayTimeLogData readLog(Cursor cursor) {
		String logId       = cursor.getString(cursor.getColumnIndex("logId"));
		String userId      = cursor.getString(cursor.getColumnIndex("userId"));
		String pkgName     = cursor.getString(cursor.getColumnIndex("packageNames"));
		String queryResult = cursor.getString(cursor.getColumnIndex("queryResult"));
		String reports     = cursor.getString(cursor.getColumnIndex("reportResults"));
		String resultsMsg  = cursor.getString(cursor.getColumnIndex("resultsMsg"));
		long stime       = cursor.getLong(cursor.getColumnIndex("startTime"));
		long etime       = cursor.getLong(cursor.getColumnIndex("endTime"));
		long cacheTime   = cursor.getLong(cursor.getColumnIndex("cacheTime"));
		
		PlayTimeLogData log = new PlayTimeLogData(logId);
		log.setUserId(userId);
		log.setPackageNames(pkgName);
		log.setQueryResult(queryResult);
		log.setReportResults(reports);
		log.setResultsMsg(resultsMsg);
		log.setStartTime(stime);
		log.setEndTime(etime);
		log.setCacheTime(cacheTime);
		return log;
	}
	
	public static PlayTimeLogData getFirstLog() {
		Cursor cursor                 = null;
		PlayTimeLogData ret = null;
		try {
			SQLiteDatabase database = DatabaseManager.getInstance().getWritableDatabase();
			// The query is limited to one row in ascending logId order, so the loop collects at
			// most one log. Null is returned for an empty table or on error.
			cursor = database.query("task_queryLog", null, null, null, null, null, "logId ASC", "1");
			if (cursor != null && cursor.moveToFirst()) {
				 ArrayList<PlayTimeLogData>  all = new ArrayList<PlayTimeLogData>();
				 do {
						all.add(readLog(cursor));
				   } while (cursor.moveToNext());
				 
				 if (!all.isEmpty()) {
					 ret= all.get(0);
				 }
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
		return ret;
	}
}
