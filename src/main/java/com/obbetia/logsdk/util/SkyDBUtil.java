package com.obbetia.logsdk.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * A small helper over one SQLite database file.
 */
public class SkyDBUtil {
	/**
	 * Reads a query's Cursor; the Cursor is closed after onResult returns.
	 */
	public interface QueryHandler {
		Object onResult(Cursor cursor, Object obj);
	}

	private final SQLiteDatabase db;

	/** Opens the database file, creating it when missing. */
	public SkyDBUtil(String dbFilePath) {
		db = SQLiteDatabase.openOrCreateDatabase(dbFilePath, null);
	}

	/** keys is the column list of the table, e.g. "name TEXT, start INTEGER". */
	public void createTable(String table, String keys) {
		db.execSQL("create table if not exists " + table + "(" + keys + ")");
	}

	/** Inserts one row; the values are bound as parameters, in column order. */
	public void insert(String table, Object[] params) {
		StringBuilder sql = new StringBuilder("insert into ").append(table).append(" values(");
		for (int i = 0; i < params.length; i++) {
			sql.append(i == 0 ? "?" : ",?");
		}
		sql.append(')');
		db.execSQL(sql.toString(), params);
	}

	public void exec(String sql) {
		db.execSQL(sql);
	}

	/** Runs sql with its ? placeholders bound to bindArgs. */
	public void exec(String sql, Object[] bindArgs) {
		db.execSQL(sql, bindArgs);
	}

	/**
	 * Runs the query and returns what the handler returns for its Cursor.
	 */
	public Object query(String sql, String[] selectionArgs, QueryHandler handler) {
		Cursor cursor = db.rawQuery(sql, selectionArgs);
		try {
			return handler.onResult(cursor, null);
		} finally {
			cursor.close();
		}
	}
}
