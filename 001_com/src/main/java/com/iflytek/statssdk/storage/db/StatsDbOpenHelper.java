/*
 * Open helper for the statssdk_log.db file at schema version 3. Creating the file adds no tables,
 * because each SqlTable creates its own table on first open. An upgrade from any older version
 * hands the database to DbUpgradeHelper.upgrade, and a downgrade only logs.
 */
package com.iflytek.statssdk.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.iflytek.statssdk.debug.StatsLog;

/**
 * 数据库操作类
 */
public final class StatsDbOpenHelper extends SQLiteOpenHelper {
    /** DB name */
    private static final String DATABASE_NAME = "statssdk_log.db";

    /** DB version */
    public static final int DB_VERSION = 3;
    
    /**
     * 创建DB
     * @param context application context
     */
    StatsDbOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // ignore
        if (StatsLog.isEnabled()) {
            StatsLog.logInfo("StatsDbOpenHelper", "onCreate()");
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (StatsLog.isEnabled()) {
            StatsLog.logInfo("StatsDbOpenHelper",
                    "onUpgrade(), oldVersion is " + oldVersion + ", newVersion is " + newVersion);
        }
        
        DbUpgradeHelper.upgrade(db);
    }
    
    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (StatsLog.isEnabled()) {
            StatsLog.logInfo("StatsDbOpenHelper",
                    "onDowngrade(), oldVersion is " + oldVersion + ", newVersion is " + newVersion);
        }
    }
}
