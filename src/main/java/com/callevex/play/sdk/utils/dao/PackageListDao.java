/*
 * Stores a set of app package names in the SQLite table cache_package_list_upload, using the
 * database from DatabaseManager. savePackageList replaces the table's contents on a background
 * executor and keeps only the map's keys. getPackageList reads the names back and drops empty
 * ones, and clearPackageList deletes every row. Errors are printed and become false or an empty
 * list instead of being thrown.
 */
package com.callevex.play.sdk.utils.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.callevex.play.sdk.manager.ExceptionSafeRunnable;
import com.callevex.play.sdk.manager.NetworkSpeedMonitor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PackageListDao {

    // 清空上次的记录
    public static final boolean clearPackageList() {
        // With a null where clause, delete removes every row and returns how many went, so any
        // delete that finishes returns true, even on an empty table; only an exception gives
        // false.
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().getWritableDatabase();
            long ret = db.delete("cache_package_list_upload", null, null);
            return ret != -1;
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The list is always newly built and never null; it is empty when the table is empty or the
     * query throws, and null or empty packageNames values are skipped.
     */
    public static final List<String> getPackageList() {
        SQLiteDatabase sqLiteDatabase = DatabaseManager.getInstance().getWritableDatabase();
        Cursor cursor = null;
        final List<String> packages = new ArrayList<String>();
        try {
            cursor = sqLiteDatabase.query("cache_package_list_upload", null, null,
                    null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String packageName = cursor.getString(cursor.getColumnIndex("packageNames"));
                    if (!TextUtils.isEmpty(packageName)) {
                        packages.add(packageName);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                if (cursor != null) cursor.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return packages;
    }

    public static final void savePackageList(final Map<String, String> packageList) {
        if (packageList == null) {
            return;
        }
        // Work is handed to the monitor's executor, so this method returns before anything is
        // written, and a read right after it may still see the previous contents.
        NetworkSpeedMonitor.NetworkSpeedMonitorHolder.getInstance().getExecutor().execute(new ExceptionSafeRunnable() {
            @Override
            public void doWork() {
                SQLiteDatabase database = DatabaseManager.getInstance().getWritableDatabase();
                // If an exception escapes before setTransactionSuccessful, endTransaction rolls
                // back the transaction's work on this database instead of committing it.
                database.beginTransaction();
                try {
                    // 清空旧数据
                    clearPackageList();

                    // Only the keys are written and the map values are ignored; because map keys
                    // are unique, each name gets one insert.
                    for (String packageName : packageList.keySet()) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("packageNames", packageName);
                        database.insert("cache_package_list_upload", null, contentValues);
                    }

                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    database.endTransaction();
                }
            }
        });
    }

}
