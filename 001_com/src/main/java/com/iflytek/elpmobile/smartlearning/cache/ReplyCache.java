package com.iflytek.elpmobile.smartlearning.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.db.TableManager;
import com.iflytek.elpmobile.smartlearning.manager.DBManager;
import com.iflytek.elpmobile.smartlearning.ui.shits.model.NewReplysInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * New replies kept for offline viewing (table "replyCache": rid, replysDesc as JSON).
 */
public class ReplyCache implements TableManager {

    private static final String TABLE = "replyCache";

    private final DBManager dbManager;

    public ReplyCache(DBManager dbManager) {
        this.dbManager = dbManager;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (rid VARCHAR(50) PRIMARY KEY, replysDesc TEXT);");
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
     * Stores or replaces the replies under the given key.
     *
     * @return 1 when stored
     */
    public int saveReply(String key, String content) {
        dbManager.execSQL("INSERT OR REPLACE INTO " + TABLE + " (rid, replysDesc) VALUES (?, ?)",
                new String[]{key, content});
        return 1;
    }

    public List<NewReplysInfo> queryReplies() {
        List<NewReplysInfo> list = new ArrayList<NewReplysInfo>();
        Gson gson = new Gson();
        Cursor cursor = null;
        try {
            cursor = dbManager.rawQuery("SELECT replysDesc FROM " + TABLE, null);
            while (cursor != null && cursor.moveToNext()) {
                NewReplysInfo info = gson.fromJson(cursor.getString(0), NewReplysInfo.class);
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

    public void clearReplies() {
        dbManager.execSQL("DELETE FROM " + TABLE, new String[0]);
    }
}
