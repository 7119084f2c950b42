package com.iflytek.newclass.hwCommon.icola.lib_base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.DaoMaster;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.DaoSession;

/**
 * 新版作业库（greenDAO，库名见 SqliteOpenHelper.DATABASE_NAME）的入口：启动时 setupDatabase，
 * 之后通过 getDaoSession 取各表的 Dao；db 为同一个库，供直接执行 SQL 的地方使用
 */
public class DBUtil {

    public static SQLiteDatabase db;
    private static DaoSession sDaoSession;

    public static void setupDatabase(Context context) {
        SqliteOpenHelper helper = new SqliteOpenHelper(new DatabaseContext(context.getApplicationContext()));
        db = helper.getWritableDatabase();
        sDaoSession = new DaoMaster(db).newSession();
    }

    public static DaoSession getDaoSession() {
        return sDaoSession;
    }
}
