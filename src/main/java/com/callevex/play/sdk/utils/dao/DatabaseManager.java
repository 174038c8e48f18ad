/*
 * Holds one SQLiteOpenHelper for the SDK's tables and rebuilds it whenever the context that
 * ContextManager reports changes. The DAOs reach the database only through getInstance(), which is
 * synchronized so concurrent callers share one helper. onCreate makes every table in a single pass
 * at version 1.
 */
package com.callevex.play.sdk.utils.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.callevex.play.sdk.manager.ContextManager;

/**
 * The SDK's SQLite database, opened on the context that SdkManager attached. The unique keys let
 * the DAOs' CONFLICT_REPLACE inserts update a row in place.
 */
public class DatabaseManager extends SQLiteOpenHelper {

    public static final String NAME = "play_sdk.db";
    public static final int VERSION = 1;

    private static volatile DatabaseManager instance;

    private final Context context;

    public DatabaseManager(Context context) {
        super(context, NAME, null, VERSION);
        this.context = context;
    }

    /**
     * The database of the attached context; a context attached anew (a new init) opens its own.
     */
    public static synchronized DatabaseManager getInstance() {
        Context context = ContextManager.Holder.get().getContext();
        // Compared by identity: a different Context object, even for the same app, closes the old
        // helper and opens a new one on the same file.
        if (instance == null || instance.context != context) {
            if (instance != null) {
                // Closing releases the old helper's connection, so a caller still holding a
                // database obtained from it may find that database closed.
                instance.close();
            }
            instance = new DatabaseManager(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Tables with a PRIMARY KEY or UNIQUE constraint are where a CONFLICT_REPLACE insert
        // overwrites the matching row; the three log tables use an autoincrement id, so every
        // insert there adds a row.
        db.execSQL("CREATE TABLE cache_lang_Text (name TEXT PRIMARY KEY, value TEXT)");
        db.execSQL("CREATE TABLE cache_money_list (time TEXT PRIMARY KEY, userId TEXT, gold TEXT, mgold TEXT,"
                + " offerId TEXT, tid TEXT, stepId TEXT, multiple TEXT, fistReward TEXT, offerNum TEXT,"
                + " cashCoupon TEXT, returnJs TEXT, returnJsTime TEXT)");
        db.execSQL("CREATE TABLE cache_package_list_upload (packageNames TEXT PRIMARY KEY)");
        db.execSQL("CREATE TABLE offer_task (userId TEXT, offerId TEXT, tid TEXT, packageNames TEXT, avatar TEXT,"
                + " clickTime INTEGER, dayDuration INTEGER, allTime INTEGER, playing INTEGER, complete INTEGER,"
                + " timeOut INTEGER, reportOpenOfferApp INTEGER, taskDays TEXT, UNIQUE (userId, offerId, tid))");
        db.execSQL("CREATE TABLE task_queryLog (logId TEXT PRIMARY KEY, packageNames TEXT, userId TEXT,"
                + " startTime INTEGER, endTime INTEGER, cacheTime INTEGER, queryResult TEXT, reportResults TEXT,"
                + " resultsMsg TEXT)");
        db.execSQL("CREATE TABLE http_log (id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER, content TEXT)");
        db.execSQL("CREATE TABLE sdaid_log (id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER, content TEXT)");
        db.execSQL("CREATE TABLE push_log (id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER, content TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
