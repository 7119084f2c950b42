package com.iflytek.elpmobile.smartlearning.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.framework.db.BaseDBManager;
import com.iflytek.elpmobile.framework.db.TableManager;
import com.iflytek.elpmobile.smartlearning.db.ComMessageCacheManager;
import com.iflytek.elpmobile.smartlearning.db.ErrorNoteCacheManager;
import com.iflytek.elpmobile.smartlearning.db.ErrorTopicExportCacheManager;
import com.iflytek.elpmobile.smartlearning.db.HonorTimeManager;
import com.iflytek.elpmobile.smartlearning.db.NewsTableManager;
import com.iflytek.elpmobile.smartlearning.db.PostTableManager;
import com.iflytek.elpmobile.smartlearning.db.UserPwdTableManager;

import java.util.List;

/**
 * The app's own database (manager 2 of AppEngine). Each table manager is registered under its
 * table name and looked up again through getTable / getTableManager.
 */
public class DBManager extends BaseDBManager {

    private static final String DB_NAME = "smartlearning.db";
    private static final int DB_VERSION = 1;

    public DBManager(Context context) {
        super(context);
    }

    @Override
    protected void initTableManagers() {
        addTableManager("userpwd", new UserPwdTableManager(this));
        addTableManager("postList", new PostTableManager(this));
        addTableManager("newsList", new NewsTableManager(this));
        addTableManager("honorTime", new HonorTimeManager(this));
        addTableManager("ComMessageCacheTable", new ComMessageCacheManager(this));
        addTableManager("errorNoteCacheTable", new ErrorNoteCacheManager(this));
        addTableManager("ErrorTopicExportCacheTable", new ErrorTopicExportCacheManager(this));
    }

    @Override
    protected String getDbName() {
        return DB_NAME;
    }

    @Override
    protected int getDbVersionNumber() {
        return DB_VERSION;
    }

    public static boolean isTableExist(SQLiteDatabase db, String table) {
        return tableExists(db, table);
    }

    public TableManager getTable(String table) {
        return getTableManager(table);
    }

    public int getVersion() {
        return getDbVersion();
    }

    public int insert(String table, ContentValues values) {
        return insertRow(table, values);
    }

    public int insertAll(String table, List<ContentValues> values) {
        return insertRows(table, values);
    }

    public int bulkInsert(String table, List<ContentValues> values) {
        return insertRows(table, values);
    }

    public int update(String table, ContentValues values, String where, String[] whereArgs) {
        return updateRowsWithArgs(table, values, where, whereArgs);
    }

    public int delete(String table, String where, String[] whereArgs) {
        return deleteRowsWithArgs(table, where, whereArgs);
    }

    public void execSQL(String sql, String[] args) {
        execSQLWithArgs(sql, args);
    }

    public Cursor rawQuery(String sql, String[] args) {
        return rawQueryWithArgs(sql, args);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String orderBy) {
        return queryColumns(table, columns, selection, selectionArgs, orderBy);
    }

    /** A table by name (see getTable). */
    public TableManager getManager(String table) {
        return getTable(table);
    }
}
