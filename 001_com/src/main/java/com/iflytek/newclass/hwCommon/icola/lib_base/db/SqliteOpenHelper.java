/*
 * greenDAO open helper for the "new_class" database. On upgrade it first runs the superclass
 * upgrade. It then collects the class of every DAO in the session from DBUtil and passes the array
 * to MigrationHelper.migrate to carry the tables across versions.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.DaoMaster;
import com.iflytek.icola.lib_utils.MyLogUtil;

import java.util.Collection;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

public class SqliteOpenHelper extends DaoMaster.OpenHelper {

    /**
     * Not final, so a change made before construction changes which database the constructors
     * open.
     */
    public static String DATABASE_NAME  = "new_class";

    public SqliteOpenHelper(Context context) {
        super(context, DATABASE_NAME);
    }
    public SqliteOpenHelper(Context context, SQLiteDatabase.CursorFactory factory) {
        super(context, DATABASE_NAME, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        //重写onUpgrade方法，当数据库版本有升级的时候就会调用到该方法

        Log.i("DbUpgrade", "SqliteOpenHelper：onUpgrade ;" + "+oldVersion=" + oldVersion + ";newVersion=" + newVersion);
        //收集所有Dao类，交给MigrationHelper迁移表结构
        Collection<AbstractDao<?, ?>> allDaos = DBUtil.getDaoSession().getAllDaos();
        // Sized to the DAO count, so the loop fills every slot exactly once.
        Class[] cs = new Class[allDaos.size()];
        int i = 0;
        for (AbstractDao<?,?> abstractDao : allDaos) {
            MyLogUtil.d("DbUpgrade", "allDaos;className=" + abstractDao.getTablename());
            // Stores the DAO class itself, not the entity class, which is what migrate receives.
            cs[i] = abstractDao.getClass();
            i++;
        }
        MigrationHelper.getInstance().migrate(db, cs);
    }
}
