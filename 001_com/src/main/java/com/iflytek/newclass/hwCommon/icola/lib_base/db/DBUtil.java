package com.iflytek.newclass.hwCommon.icola.lib_base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.DaoMaster;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.DaoSession;

/**
 * 新版作业库（greenDAO，库名见 SqliteOpenHelper.DATABASE_NAME）的入口：模块启动时 setupDatabase，
 * 之后通过 getDaoSession 取各表的 Dao；db 为同一个库，供直接执行 SQL 的地方使用。
 * 作业模块的页面（智能批改结果的读写）可能先于本模块的页面用到它：那时在首次 getDaoSession 时用应用的 Context 打开
 */
public class DBUtil {

    public static SQLiteDatabase db;
    private static DaoSession sDaoSession;

    public static synchronized void setupDatabase(Context context) {
        SqliteOpenHelper helper = new SqliteOpenHelper(new DatabaseContext(context.getApplicationContext()));
        db = helper.getWritableDatabase();
        sDaoSession = new DaoMaster(db).newSession();
    }

    public static synchronized DaoSession getDaoSession() {
        if (sDaoSession == null && AppCore.getInstance().getContext() != null) {
            setupDatabase(AppCore.getInstance().getContext());
        }
        return sDaoSession;
    }
}
