package com.obbetia.logsdk.sky;

import java.util.HashMap;
import java.util.List;

/**
 * The log SDK's local store: a single SQLite database.
 */
public interface ILogSdk {
    public abstract void createSqlite(String sqliteFileName);

    /** Creates the table if it does not exist; keys is the column list, e.g. "a TEXT, b INTEGER". */
    public abstract void createTable(String table, String keys);

    /** Inserts one row; params are its column values in table order, bound as parameters. */
    public abstract void insert(String table, Object[] params);

    public abstract void exec(String sql);

    /** Returns every row of the result as a map keyed by column name. */
    public abstract List<HashMap<String, Object>> query(String sql);

    /** As query(sql), with the ? placeholders of sql bound to selectionArgs. */
    public abstract List<HashMap<String, Object>> query(String sql, String[] selectionArgs);

    public abstract void delete(String sql);

    /** As delete(sql), with the ? placeholders of sql bound to bindArgs. */
    public abstract void delete(String sql, Object[] bindArgs);
}
