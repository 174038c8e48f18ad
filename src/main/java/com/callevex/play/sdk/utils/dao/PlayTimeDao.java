/*
 * Persists offer play-time tasks in the offer_task table and rebuilds them as PlayTimeData
 * objects, with each task's per-step TimeDays list kept as JSON text in the taskDays column.
 * insertTask, which saveTask wraps, writes a task with replace-on-conflict. The find methods query
 * by playing flag, by userId with offerId and tid, or by userId with packageNames, and turn rows
 * into objects through readTaskData and parseTaskDays. markStepsCompleted changes only the object
 * in memory, so the caller must save it afterwards for the change to be stored. Booleans go in as
 * 1/0 and are read back by comparing with 1, and failures are printed and reported as false or
 * null.
 */
package com.callevex.play.sdk.utils.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.callevex.play.sdk.entity.PlayTimeData;
import com.callevex.play.sdk.entity.PlayTimeData.TimeDays;
import com.callevex.play.sdk.utils.PlayJsonConverter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayTimeDao {

    // 标记step为完成
    public static void markStepsCompleted(PlayTimeData data, List<Integer> steps) {
        if (data.getTaskDays() == null) {
            return;
        }
        ArrayList<TimeDays> tds = data.getTaskDays();
        for (TimeDays td : tds) {
            // Every day whose step appears in steps is flagged, and days not listed keep their
            // current completeHttp value.
            if (steps.contains(td.getStep())) {
                td.setCompleteHttp(true);
            }
        }

        // The task is complete only when every day has completeHttp. For example, steps [1,2]
        // against days with steps 1, 2 and 3 leaves step 3 unflagged, so complete is not set. An
        // empty day list sets complete at once, and this method never clears complete.
        boolean complete = true;
        for (TimeDays td : tds) {
            if (!td.isCompleteHttp()) {
                complete = false;
                break;
            }
        }

        if (complete) {
            data.setComplete(true);
        }
    }

    public static boolean insertTask(PlayTimeData td) {
        try {
            // userId, offerId and tid must all be non-empty; otherwise nothing is written and
            // false is returned.
            if (td != null && !TextUtils.isEmpty(td.getUserId())
                    && !TextUtils.isEmpty(td.getOfferId()) && !TextUtils.isEmpty(td.getTid())) {
                SQLiteDatabase sqLiteDatabase = DatabaseManager.getInstance().getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("userId", td.getUserId());
                values.put("offerId", td.getOfferId());
                values.put("tid", td.getTid());
                values.put("packageNames", td.getPackageNames());
                values.put("avatar", td.getAvatar());
                values.put("clickTime", td.getClickTime());
                values.put("dayDuration", td.getDayDuration());
                values.put("allTime", td.getAllTime());
                values.put("playing", td.getPlaying());
                // SQLite stores these booleans as 1 or 0, which readTaskData turns back into
                // booleans by comparing with 1.
                values.put("complete", td.isComplete());
                values.put("timeOut", td.isTimeOut());
                values.put("reportOpenOfferApp", td.getReportOpenOfferApp());
                // parseTaskDays is the reader for this column when rows are loaded.
                String msg = PlayJsonConverter.timeDaysToJson(td.getTaskDays());
                values.put("taskDays", msg);
                // CONFLICT_REPLACE deletes any existing row that breaks a table constraint and
                // then inserts this one, so saving a task again overwrites its stored copy; an
                // insert that fails returns -1.
                long id = sqLiteDatabase.insertWithOnConflict("offer_task", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
                return id != -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Every row whose playing equals the first argument gets newPlaying, across all users; for
     * example updatePlaying(true, false) marks all playing tasks as not playing.
     */
    public static boolean updatePlaying(boolean playing, boolean newPlaying) {

        try {

            SQLiteDatabase sqLiteDatabase = DatabaseManager.getInstance().getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("playing", newPlaying);
            // where
            long num = sqLiteDatabase.update("offer_task",
                    values,
                    "playing=?",
                    new String[] {
                            playing ? "1" : "0",
                    });
            return num != -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // 查找正在运行的task
    public static PlayTimeData findPlaying(boolean playing, String userId) {

        Cursor cursor = null;
        try {

            SQLiteDatabase sqLiteDatabase = DatabaseManager.getInstance().getWritableDatabase();
            // The flag is bound as the string "1" or "0" to match the stored integer. The limit
            // "1" keeps the result to at most one row, so the list has at most one element and
            // whichever row SQLite returns first is used.
            cursor = sqLiteDatabase.query("offer_task",
                    null,
                    "playing=? and userId=?",
                    new String[] {
                            playing ? "1" : "0",
                            userId,
                    },
                    null,
                    null,
                    null, "1");
            if (cursor != null && cursor.moveToFirst()) {
                List<PlayTimeData> all = new ArrayList<>();
                do {
                    PlayTimeData playTimeData = readTaskData(cursor);
                    all.add(playTimeData);
                } while (cursor.moveToNext());

                if (!all.isEmpty()) {
                    return all.get(0);
                }
            }
        } catch (Exception e) {
            // Query and JSON parsing errors end up here, so the caller sees null, the same as when
            // nothing matched.
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return null;
    }

    public static PlayTimeData findByUserOfferTid(String userId, String offerId, String tid) {
        Cursor cursor = null;
        try {

            SQLiteDatabase sqLiteDatabase = DatabaseManager.getInstance().getWritableDatabase();
            // This uses the same three keys as deleteTask; it returns the first matching task, or
            // null when there is no match or an error occurs.
            cursor = sqLiteDatabase.query("offer_task",
                    null,
                    "userId=? and offerId=? and tid=?",
                    new String[] {
                            userId,
                            offerId,
                            tid,
                    },
                    null,
                    null,
                    null, "1");
            if (cursor != null && cursor.moveToFirst()) {
                List<PlayTimeData> all = new ArrayList<>();
                do {
                    PlayTimeData playTimeData = readTaskData(cursor);
                    all.add(playTimeData);
                } while (cursor.moveToNext());

                if (!all.isEmpty()) {
                    return all.get(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return null;
    }

    public static PlayTimeData findByUserPackage(String userId, String packageNames) {
        Cursor cursor = null;
        try {

            SQLiteDatabase sqLiteDatabase = DatabaseManager.getInstance().getWritableDatabase();
            // Matches the stored packageNames text exactly, so no partial or per-package match
            // happens here.
            cursor = sqLiteDatabase.query("offer_task",
                    null,
                    "userId=? and packageNames=?",
                    new String[] {
                            userId,
                            packageNames,
                    },
                    null,
                    null,
                    null, "1");
            if (cursor != null && cursor.moveToFirst()) {
                List<PlayTimeData> all = new ArrayList<>();
                do {
                    PlayTimeData playTimeData = readTaskData(cursor);
                    all.add(playTimeData);
                } while (cursor.moveToNext());

                if (!all.isEmpty()) {
                    return all.get(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return null;
    }

    public static ArrayList<PlayTimeData> findAll() {
        // all stays null unless a row is found, so both an empty table and an exception return
        // null; any other result is a non-empty list.
        ArrayList<PlayTimeData> all = null;
        Cursor cursor = null;
        try {

            SQLiteDatabase sqLiteDatabase = DatabaseManager.getInstance().getWritableDatabase();
            cursor = sqLiteDatabase.query("offer_task", null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                all = new ArrayList<>();
                do {
                    PlayTimeData playTimeData = readTaskData(cursor);
                    all.add(playTimeData);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return all;
    }

    /**
     * Reads only the row the cursor is on and does not move it. Integer flag columns count as true
     * only when they equal 1, and a JSONException from bad taskDays text goes up to the caller.
     */
    public static PlayTimeData readTaskData(Cursor cursor) throws JSONException {

        String user = cursor.getString(cursor.getColumnIndex("userId"));
        String offerId = cursor.getString(cursor.getColumnIndex("offerId"));
        String tid = cursor.getString(cursor.getColumnIndex("tid"));
        String packageNames = cursor.getString(cursor.getColumnIndex("packageNames"));
        String avatar = cursor.getString(cursor.getColumnIndex("avatar"));
        long clickTime = cursor.getLong(cursor.getColumnIndex("clickTime"));
        long dayDuration = cursor.getLong(cursor.getColumnIndex("dayDuration"));
        long allTime = cursor.getLong(cursor.getColumnIndex("allTime"));
        boolean playing = cursor.getInt(cursor.getColumnIndex("playing")) == 1 ? true : false;
        boolean complete = cursor.getInt(cursor.getColumnIndex("complete")) == 1 ? true : false;
        boolean timeOut = cursor.getInt(cursor.getColumnIndex("timeOut")) == 1 ? true : false;
        int reportOpenOfferApp = cursor.getInt(cursor.getColumnIndex("reportOpenOfferApp"));
        String taskDays = cursor.getString(cursor.getColumnIndex("taskDays"));

        // A null or empty taskDays value gives an empty list rather than null.
        ArrayList<TimeDays> timeDays = new ArrayList<>();
        parseTaskDays(taskDays, timeDays);

        PlayTimeData playTimeData = new PlayTimeData(user, offerId, tid);
        playTimeData.setTaskDays(timeDays);
        playTimeData.setPackageNames(packageNames);
        playTimeData.setAvatar(avatar);
        playTimeData.setClickTime(clickTime);
        playTimeData.setDayDuration(dayDuration);
        playTimeData.setAllTime(allTime);
        playTimeData.setPlaying(playing);
        playTimeData.setComplete(complete);
        playTimeData.setTimeOut(timeOut);
        playTimeData.setReportOpenOfferApp(reportOpenOfferApp);

        return playTimeData;
    }

    /**
     * Appends to the caller's list instead of returning a new one, and throws JSONException when
     * the text is not a JSON array.
     */
    public static void parseTaskDays(String taskDays, ArrayList<TimeDays> timeDays)
            throws JSONException {
        if (!TextUtils.isEmpty(taskDays)) {
            JSONArray jsonArray = new JSONArray(taskDays);
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject joTimeDays = jsonArray.optJSONObject(j);
                // Elements that are not JSON objects are skipped, so the list can be shorter than
                // the array.
                if (joTimeDays != null) {
                    // Missing keys fall back to defaults: step and day become 1, and the rest
                    // become 0 or false. For example, [{"step":2}] yields step 2, day 1, dur 0,
                    // both times 0 and both flags false.
                    int step = joTimeDays.optInt("step", 1);
                    int day = joTimeDays.optInt("day", 1);
                    int dur = joTimeDays.optInt("dur", 0);
                    long startTime = joTimeDays.optLong("startTime", 0);
                    long endTime = joTimeDays.optLong("endTime", 0);
                    int progress = joTimeDays.optInt("progress", 0);
                    int status = joTimeDays.optInt("status", 0);
                    boolean completeT = joTimeDays.optBoolean("completeTime", false);
                    boolean completeH = joTimeDays.optBoolean("completeHttp", false);

                    TimeDays td = new TimeDays();
                    td.setStep(step);
                    td.setDay(day);
                    td.setDur(dur);
                    td.setStartTime(startTime);
                    td.setEndTime(endTime);
                    td.setProgress(progress);
                    td.setStatus(status);
                    td.setCompleteTime(completeT);
                    td.setCompleteHttp(completeH);

                    timeDays.add(td);
                }
            }
        }
    }

    public static boolean deleteTask(PlayTimeData playTimeData) {
        // A null task returns false without touching the database.
        if (playTimeData == null)
            return false;
        try {
            SQLiteDatabase sqLiteDatabase = DatabaseManager.getInstance().getWritableDatabase();
            // where
            long num = sqLiteDatabase.delete(
                    "offer_task",
                    "userId=? and offerId=? and tid=?",
                    new String[] {
                            playTimeData.getUserId(),
                            playTimeData.getOfferId(),
                            playTimeData.getTid()
                    });
            return num != -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean saveTask(PlayTimeData playTimeData) {
        // Same checks and replace-on-conflict behavior as insertTask.
        return insertTask(playTimeData);
    }

}
