package com.iflytek.elpmobile.study.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.framework.db.BaseDBManager;
import com.iflytek.elpmobile.framework.db.TableManager;
import com.iflytek.elpmobile.study.db.ErrorTopicCacheDao;
import com.iflytek.elpmobile.study.db.PkCacheManager;
import com.iflytek.elpmobile.study.db.ReportBtnCacheManager;
import com.iflytek.elpmobile.study.db.TopicCacheManager;

/**
 * The study module's database (manager 2 of ManagerProvider). Each table manager is registered
 * under its table name and looked up again through getTable / getDao / getTableManager.
 */
public class DBManager extends BaseDBManager {

    private static final String DB_NAME = "study.db";
    private static final int DB_VERSION = 1;

    private static DBManager instance;

    /**
     * Lazy singleton: the first caller's context is kept.
     */
    public static synchronized DBManager getInstance(Context context) {
        if (instance == null) {
            instance = new DBManager(context);
        }
        return instance;
    }

    private DBManager(Context context) {
        super(context);
    }

    @Override
    protected void initTableManagers() {
        addTableManager("PKCacheTable", new PkCacheManager(this));
        addTableManager("reportBtnCache", new ReportBtnCacheManager(this));
        addTableManager("topicCacheTable", new TopicCacheManager(this));
        addTableManager("ErrorTopicExportCacheTable", new ErrorTopicCacheDao(this));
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

    public TableManager getDao(String table) {
        return getTableManager(table);
    }

    public int insert(String table, ContentValues values) {
        return insertRow(table, values);
    }

    public void execSQL(String sql, String[] args) {
        execSQLWithArgs(sql, args);
    }

    public Cursor rawQuery(String sql) {
        return rawQuery2(sql);
    }

    public Cursor rawQuery(String sql, String[] args) {
        return rawQueryWithArgs(sql, args);
    }

    public Cursor query(String sql, String[] args) {
        return rawQueryWithArgs(sql, args);
    }
}
