package com.iflytek.elpmobile.smartlearning.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.framework.db.TableManager;
import com.iflytek.elpmobile.smartlearning.manager.DBManager;

/**
 * A table of string values by string key, kept in the app database under the given table name.
 */
public class KeyValueTable implements TableManager {

    protected final DBManager dbManager;
    private final String tableName;

    public KeyValueTable(DBManager dbManager, String tableName) {
        this.dbManager = dbManager;
        this.tableName = tableName;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName
                + " (cacheKey VARCHAR(200) PRIMARY KEY, cacheValue TEXT);");
    }

    @Override
    public boolean onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
        return false;
    }

    @Override
    public void onDrop(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + tableName + ";");
        onCreate(db);
    }

    public void put(String key, String value) {
        dbManager.execSQL("INSERT OR REPLACE INTO " + tableName + " (cacheKey, cacheValue) VALUES (?, ?)",
                new String[]{key, value});
    }

    /**
     * @return the stored value, or null when the key has none
     */
    public String get(String key) {
        Cursor cursor = null;
        try {
            cursor = dbManager.rawQuery("SELECT cacheValue FROM " + tableName + " WHERE cacheKey = ?",
                    new String[]{key});
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    protected void remove(String key) {
        dbManager.execSQL("DELETE FROM " + tableName + " WHERE cacheKey = ?", new String[]{key});
    }
}
