package com.iflytek.elpmobile.smartlearning.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.framework.db.TableManager;
import com.iflytek.elpmobile.smartlearning.manager.DBManager;
import com.iflytek.elpmobile.smartlearning.ui.diploma.model.DiplomaInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Diplomas kept for offline viewing (table "diplomaCache"), newest first per user.
 */
public class CacheStore implements TableManager {

    private static final String TABLE = "diplomaCache";

    private final DBManager dbManager;

    public CacheStore(DBManager dbManager) {
        this.dbManager = dbManager;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (dId VARCHAR(50) PRIMARY KEY, userId VARCHAR(50), modifyTime INTEGER, content TEXT);");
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

    /**
     * Stores or replaces one diploma.
     *
     * @return the row id, or -1 on failure
     */
    public int insert(String diplomaId, String userId, long modifyTime, String content) {
        dbManager.delete(TABLE, "dId = ?", new String[]{diplomaId});
        ContentValues values = new ContentValues();
        values.put("dId", diplomaId);
        values.put("userId", userId);
        values.put("modifyTime", modifyTime);
        values.put("content", content);
        return dbManager.insert(TABLE, values);
    }

    public List<DiplomaInfo> query(String userId) {
        List<DiplomaInfo> list = new ArrayList<DiplomaInfo>();
        Cursor cursor = null;
        try {
            cursor = dbManager.rawQuery("SELECT content FROM " + TABLE + " WHERE userId = ? ORDER BY modifyTime DESC",
                    new String[]{userId});
            while (cursor != null && cursor.moveToNext()) {
                list.add(DiplomaInfo.parseDiplomaInfoFromDB(cursor.getString(0)));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public void delete(String userId) {
        dbManager.delete(TABLE, "userId = ?", new String[]{userId});
    }
}
