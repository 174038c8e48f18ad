package com.xq.dialoglogshow;

import org.json.JSONArray;

/**
 * Where the HTTP-log dialog gets its records. Called off the main thread.
 */
public interface IShowLoadDataCallback {

    /**
     * One page of records, newest first. Each record is a JSON object; the dialog reads "time"
     * (ms), "url", "params", "code", "msg", "duration" and "body" where present. An empty array
     * means there are no more records.
     */
    JSONArray loadData(long offset, long limit);
}
