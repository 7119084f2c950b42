package com.iflytek.icola.lib_base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.icola.lib_base.db.entity.DaoMaster;
import com.iflytek.icola.lib_base.db.entity.DaoSession;

/**
 * 作业库（greenDAO）的入口：应用启动时 setupDatabase，之后通过 getDaoSession 取各表的 Dao；
 * db 为同一个库，供需要直接执行 SQL 的地方使用
 */
public class DBUtil {

    private static final String DATABASE_NAME = "icola_homework.db";

    public static SQLiteDatabase db;
    private static DaoSession sDaoSession;

    public static void setupDatabase(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DATABASE_NAME);
        db = helper.getWritableDatabase();
        sDaoSession = new DaoMaster(db).newSession();
    }

    public static DaoSession getDaoSession() {
        return sDaoSession;
    }
}
