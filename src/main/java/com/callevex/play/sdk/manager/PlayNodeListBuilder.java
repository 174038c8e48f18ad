/*
 * Turns each store of debug data into PlayNode key/value pairs, chosen by a TYPE_ constant.
 * Timestamped maps go through addLog, which formats the keys as local times and prepends each
 * entry. The time table, the preferences and the money rows are mapped entry by entry. An
 * exception while reading a store is printed and the nodes gathered so far are returned, so
 * callers always get a list, never null.
 */
package com.callevex.play.sdk.manager;

import com.callevex.play.sdk.entity.PlayNode;
import com.callevex.play.sdk.entity.PlayTimeData;
import com.callevex.play.sdk.entity.PlayTimeLogData;
import com.callevex.play.sdk.utils.PlayJsonConverter;
import com.callevex.play.sdk.utils.SpUtils;
import com.callevex.play.sdk.utils.dao.HttpLogDao;
import com.callevex.play.sdk.utils.dao.MoneyListDao;
import com.callevex.play.sdk.utils.dao.PlayTimeDao;
import com.callevex.play.sdk.utils.dao.PlayTimeLogDao;
import com.callevex.play.sdk.utils.dao.PushLogDao;
import com.callevex.play.sdk.utils.dao.SdaidLogDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK's debug logs as key/value lists for the host (PlaySDk.loadAppDebugLog), one list per
 * type: the same sections the debug-log upload sends.
 */
public class PlayNodeListBuilder {

    public static final int TYPE_HTTP = 0;
    public static final int TYPE_SDAID = 1;
    public static final int TYPE_PUSH = 2;
    public static final int TYPE_TIME_LOG = 3;
    public static final int TYPE_TIME_TABLE = 4;
    public static final int TYPE_SP = 5;
    public static final int TYPE_MONEY = 6;

    /**
     * The nodes of one type (an unknown type gives an empty list). Logs come newest first, keyed
     * by their local time.
     */
    public static List<PlayNode> buildNodes(int type) {
        List<PlayNode> nodes = new ArrayList<>();
        try {
            switch (type) {
                case TYPE_HTTP:
                    addLog(nodes, HttpLogDao.getAll());
                    break;
                case TYPE_SDAID:
                    addLog(nodes, SdaidLogDao.getAll());
                    break;
                case TYPE_PUSH:
                    addLog(nodes, PushLogDao.getAll());
                    break;
                case TYPE_TIME_LOG:
                    // Logs are added in the order getAllLogs gives and then reversed, so the last
                    // one returned comes first.
                    for (PlayTimeLogData log : PlayTimeLogDao.getAllLogs()) {
                        nodes.add(node(log.getLogId(), log.toString()));
                    }
                    Collections.reverse(nodes);
                    break;
                case TYPE_TIME_TABLE:
                    for (PlayTimeData data : PlayTimeDao.findAll()) {
                        JSONObject json = PlayJsonConverter.timeDataToJson(data);
                        // The key is offerId/tid: offer 12 with tid 3 gives "12/3"; a record the
                        // converter turns into null shows an empty value.
                        nodes.add(node(data.getOfferId() + "/" + data.getTid(), json == null ? "" : json.toString()));
                    }
                    break;
                case TYPE_SP:
                    // Every stored preference becomes its own node, in JSONObject's key order;
                    // optString gives non-string values as text.
                    JSONObject all = SpUtils.getAllAsJson();
                    if (all != null) {
                        Iterator<String> keys = all.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            nodes.add(node(key, all.optString(key)));
                        }
                    }
                    break;
                case TYPE_MONEY:
                    JSONArray money = MoneyListDao.getAllMoney();
                    // Walks the array from its last element back, so the last row comes first;
                    // elements that are not objects are skipped.
                    for (int i = money.length() - 1; i >= 0; i--) {
                        JSONObject row = money.optJSONObject(i);
                        if (row != null) {
                            nodes.add(node(row.optString("time"), row.toString()));
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nodes;
    }

    /**
     * Adds a time (ms) → text log, newest first.
     */
    private static void addLog(List<PlayNode> nodes, Map<String, String> log) {
        // A new format per call, because SimpleDateFormat is not thread-safe; it uses the device's
        // default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd-HH.mm.ss");
        for (Map.Entry<String, String> entry : log.entrySet()) {
            String key = entry.getKey();
            try {
                // A key that is not a number stays as it is; the stack trace is printed and the
                // entry is still added.
                key = format.format(new Date(Long.parseLong(key)));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Inserting at index 0 reverses the map's iteration order: entries A, B, C come out as
            // C, B, A.
            nodes.add(0, node(key, entry.getValue()));
        }
    }

    private static PlayNode node(String key, String value) {
        PlayNode node = new PlayNode();
        node.key = key;
        node.value = value;
        return node;
    }
}
