/*
 * Gives the log SDK one shared SQLite store, reached through SkyDBUtil, for creating tables,
 * inserting, running statements, deleting and querying. The database file is the path set by
 * setPath plus applog.db, fixed when getInstance first builds the instance. Queries turn each
 * cursor row into a map from column name to value.
 */
package com.obbetia.logsdk.sky;

import android.database.Cursor;

import com.obbetia.logsdk.logger.Logger;
import com.obbetia.logsdk.util.SkyDBUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LogSdkSqliteImpl implements ILogSdk{
    /**
     * Created lazily by getInstance and then reused for every later call.
     */
    private static LogSdkSqliteImpl instance;
    /**
     * Read only in the constructor, so setPath must run before the first getInstance; a later call
     * does not change the file of the existing instance. For example, path ".../appstore_log/"
     * gives the file ".../appstore_log/applog.db".
     */
    private static String dbPathString ="";
    private String dbName = "applog.db";
    private SkyDBUtil dbUtil = null;
    private LogSdkSqliteImpl(){
        dbUtil = new SkyDBUtil(dbPathString+dbName);
    }
    public static LogSdkSqliteImpl getInstance(){
        if(instance==null){
            instance = new LogSdkSqliteImpl();
        }
        return instance;
    }
    public static void setPath(String path){
        dbPathString = path;
    }
    
    @Override
    public void createSqlite(String sqliteFileName) {
        
    }

    @Override
    public void createTable(String table, String keys) {
        dbUtil.createTable(table, keys);
    }

    @Override
    public void insert(String table, Object params[]) {
        dbUtil.insert(table, params);
    }

    @Override
    public void exec(String sql) {
        dbUtil.exec(sql);
    }
    @Override
    public List<HashMap<String,Object>> query(String sql) {
        // Same as the two-argument query with no selection arguments.
        return query(sql, null);
    }

    @Override
    public List<HashMap<String,Object>> query(String sql, String[] selectionArgs) {
        // If dbUtil.query throws, the error is logged and this list is still returned, never null.
        final List<HashMap<String,Object>> reHashMaps = new ArrayList<HashMap<String,Object>>();
        
        try {
            dbUtil.query(sql, selectionArgs,new SkyDBUtil.QueryHandler(){

                @Override
                public Object onResult(Cursor cursor, Object obj) {
                    boolean hasdata = false;
                    hasdata = cursor.moveToFirst();
                    while(hasdata){
                        HashMap<String,Object> map = new HashMap<String,Object>();
                        for(int i=0;i<cursor.getColumnCount();i++){
                            // Integer and float columns are stored as decimal text, so 42 becomes
                            // "42" and 1.5 becomes "1.5". NULL columns are left out of the map, so
                            // callers must treat a missing key as null.
                            switch(cursor.getType(i)){
                            case Cursor.FIELD_TYPE_STRING:
                                map.put(cursor.getColumnName(i), cursor.getString(i));
                                break;
                            case Cursor.FIELD_TYPE_INTEGER:
                                map.put(cursor.getColumnName(i), Long.toString(cursor.getLong(i)));
                                break;
                            case Cursor.FIELD_TYPE_FLOAT:
                                map.put(cursor.getColumnName(i), Double.toString(cursor.getDouble(i)));
                                break;
                            case Cursor.FIELD_TYPE_NULL:
                                break;
                            default:
                                map.put(cursor.getColumnName(i), cursor.getString(i));
                                break;
                            }
                        }
                        reHashMaps.add(map);
                        hasdata = cursor.moveToNext();
                    }
                    return null;
                }
                
            });
        } catch (Exception e) {
            Logger.e("shenshu ","log sdk impl error");
        }
        System.out.println("reHashMaps====="+reHashMaps.size());
        return reHashMaps;
    }

    @Override
    public void delete(String sql){
        dbUtil.exec(sql);
    }

    @Override
    public void delete(String sql, Object[] bindArgs){
        dbUtil.exec(sql, bindArgs);
    }
}
