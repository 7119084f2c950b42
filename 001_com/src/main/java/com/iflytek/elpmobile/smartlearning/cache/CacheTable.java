package com.iflytek.elpmobile.smartlearning.cache;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.framework.db.TableManager;
import com.iflytek.elpmobile.smartlearning.manager.DBManager;

/**
 * Binary data by key (table "topicCacheTable"), e.g. the serialized topics of collected
 * questions.
 */
public class CacheTable implements TableManager {

    private static final String TABLE = "topicCacheTable";

    private final DBManager dbManager;

    public CacheTable(DBManager dbManager) {
        this.dbManager = dbManager;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (cacheKey VARCHAR(200) PRIMARY KEY, data BLOB);");
    }

    @Override
    public boolean onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
        return false;
    }

    @Override
    public void onDrop(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE + ";");
        onCreate(db);
    }

    public void put(String key, byte[] data) {
        ContentValues values = new ContentValues();
        values.put("cacheKey", key);
        values.put("data", data);
        if (dbManager.update(TABLE, values, "cacheKey = ?", new String[]{key}) <= 0) {
            dbManager.insert(TABLE, values);
        }
    }
}
