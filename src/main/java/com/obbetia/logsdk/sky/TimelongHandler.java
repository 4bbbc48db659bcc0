package com.obbetia.logsdk.sky;

import java.util.HashMap;
import java.util.List;

/**
 * Pairs START and STOP marks of the same type and name. A START mark is a row in the ILogSdk
 * store; the matching STOP deletes it and yields the time-long record
 * { app, type, name, start ms, stop ms, duration ms }.
 */
public class TimelongHandler {
    private static final String TABLE = "timelong_mark";
    private static TimelongHandler instance;
    private final ILogSdk sdk;

    private TimelongHandler(ILogSdk sdk) {
        this.sdk = sdk;
        sdk.createTable(TABLE, "type TEXT, name TEXT, app TEXT, start INTEGER");
    }

    /**
     * The store given on the first call is kept for the life of the process.
     */
    public static synchronized TimelongHandler getInstance(ILogSdk sdk) {
        if (instance == null) {
            instance = new TimelongHandler(sdk);
        }
        return instance;
    }

    /**
     * START records the mark (replacing an open mark of the same type and name) and returns null.
     * STOP returns the time-long record, or null when no START mark of that type and name is open.
     */
    public synchronized String[] ModuleActionLog(String type, String name, String action, long timeMillis, String app) {
        String where = " where type=? and name=?";
        String[] args = { type, name };
        if ("START".equals(action)) {
            sdk.delete("delete from " + TABLE + where, args);
            sdk.insert(TABLE, new Object[] { type, name, app, Long.valueOf(timeMillis) });
            return null;
        }
        if (!"STOP".equals(action)) {
            return null;
        }
        List<HashMap<String, Object>> rows = sdk.query("select start from " + TABLE + where, args);
        if (rows.isEmpty()) {
            return null;
        }
        sdk.delete("delete from " + TABLE + where, args);
        // The store hands INTEGER columns back as strings.
        long start = Long.parseLong((String) rows.get(0).get("start"));
        return new String[] { app, type, name, String.valueOf(start), String.valueOf(timeMillis),
                String.valueOf(timeMillis - start) };
    }
}
