/*
 * Appends pushes to push_log through HttpLogDao's shared row helpers and reads them back oldest
 * first, keyed by millisecond time.
 */
package com.callevex.play.sdk.utils.dao;

import java.util.Map;

/**
 * The log of received pushes (table push_log: time in ms, content = the push as text).
 */
public class PushLogDao {

    public static final String TABLE = "push_log";

    /**
     * Records one push; never throws into the caller.
     */
    public static void insert(String content) {
        try {
            // Unlike HttpLogDao.insert, no trimming follows, so push_log gains a row with every
            // push.
            HttpLogDao.insertRow(TABLE, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every entry, time (ms, as text) → push text.
     */
    public static Map<String, String> getAll() {
        return HttpLogDao.readAll(TABLE);
    }
}
