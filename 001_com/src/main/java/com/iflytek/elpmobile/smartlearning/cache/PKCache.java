package com.iflytek.elpmobile.smartlearning.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.framework.db.TableManager;
import com.iflytek.elpmobile.smartlearning.manager.DBManager;
import com.iflytek.elpmobile.smartlearning.pk.model.PKSyncRequest;

/**
 * PKs opened while still running (table "PKCacheTable").
 */
public class PKCache implements TableManager {

    private static final String TABLE = "PKCacheTable";

    private final DBManager dbManager;

    public PKCache(DBManager dbManager) {
        this.dbManager = dbManager;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (pkId VARCHAR(50) PRIMARY KEY, createTime VARCHAR(50));");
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

    public void insert(PKSyncRequest request) {
        dbManager.execSQL("INSERT OR REPLACE INTO " + TABLE + " (pkId, createTime) VALUES (?, ?)",
                new String[]{request.getPkId(), request.getCreateTime()});
    }

    public void delete(String pkId) {
        dbManager.delete(TABLE, "pkId = ?", new String[]{pkId});
    }

    /**
     * @return the cached entry, or null when the PK is not cached
     */
    public PKSyncRequest query(String pkId) {
        Cursor cursor = null;
        try {
            cursor = dbManager.rawQuery("SELECT pkId, createTime FROM " + TABLE + " WHERE pkId = ?",
                    new String[]{pkId});
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            PKSyncRequest request = new PKSyncRequest();
            request.setPkId(cursor.getString(0));
            request.setCreateTime(cursor.getString(1));
            return request;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
