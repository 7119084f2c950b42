package com.iflytek.elpmobile.smartlearning.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.db.TableManager;
import com.iflytek.elpmobile.smartlearning.manager.DBManager;
import com.iflytek.elpmobile.smartlearning.ui.shits.model.ThreadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Threads of the talk bar kept for offline viewing (table "talkbarThreadsCache": tid, modifyTime,
 * threadDesc as JSON), newest first.
 */
public class ThreadCache implements TableManager {

    private static final String TABLE = "talkbarThreadsCache";

    private final DBManager dbManager;

    public ThreadCache(DBManager dbManager) {
        this.dbManager = dbManager;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (tid VARCHAR(50) PRIMARY KEY, modifyTime VARCHAR(50), threadDesc TEXT);");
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
     * @return 1 when stored
     */
    public int saveThread(String threadId, long modifyTime, String content) {
        dbManager.execSQL("INSERT OR REPLACE INTO " + TABLE + " (tid, modifyTime, threadDesc) VALUES (?, ?, ?)",
                new String[]{threadId, String.valueOf(modifyTime), content});
        return 1;
    }

    public List<ThreadInfo> queryThreads() {
        List<ThreadInfo> list = new ArrayList<ThreadInfo>();
        Gson gson = new Gson();
        Cursor cursor = null;
        try {
            cursor = dbManager.rawQuery("SELECT threadDesc FROM " + TABLE + " ORDER BY CAST(modifyTime AS INTEGER) DESC", null);
            while (cursor != null && cursor.moveToNext()) {
                ThreadInfo info = gson.fromJson(cursor.getString(0), ThreadInfo.class);
                if (info != null) {
                    list.add(info);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public void clearThreads() {
        dbManager.execSQL("DELETE FROM " + TABLE, new String[0]);
    }
}
