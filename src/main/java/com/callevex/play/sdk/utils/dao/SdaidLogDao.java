/*
 * Appends sdaid bundles to sdaid_log through HttpLogDao's shared row helpers and reads them back
 * oldest first, keyed by millisecond time.
 */
package com.callevex.play.sdk.utils.dao;

import java.util.Map;

/**
 * The log of the sdaid device-id bundles built for login (table sdaid_log: time in ms, content =
 * the sdaid JSON).
 */
public class SdaidLogDao {

    public static final String TABLE = "sdaid_log";

    /**
     * Records one sdaid bundle; never throws into the caller.
     */
    public static void insert(String json) {
        try {
            // Unlike HttpLogDao.insert, no trimming follows, so sdaid_log gains a row with every
            // bundle.
            HttpLogDao.insertRow(TABLE, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every entry, time (ms, as text) → sdaid JSON.
     */
    public static Map<String, String> getAll() {
        return HttpLogDao.readAll(TABLE);
    }
}
