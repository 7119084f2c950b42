/*
 * Wraps a Context so that database files resolve through a custom getDatabasePath. That method
 * creates the data/data/<package>/databases directory, keeps the framework path when its file
 * exists, and otherwise uses the hand-built path if that file exists. Both openOrCreateDatabase
 * overrides open whatever file this lookup returns.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.db;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.icola.lib_utils.MyLogUtil;

import java.io.File;

/**
 * dbContext 用于db路径的修改
 *
 */
public class DatabaseContext extends ContextWrapper {

    public DatabaseContext(Context base) {
        super(base);
    }

    @Override
    public File getDatabasePath(String name) {
        MyLogUtil.d("进入getDatabasePath");
        // The path has no leading slash, so File resolves it against the process working
        // directory.
        File fileDir = new File("data/data/" +getPackageName()+ "/databases");
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        File result = super.getDatabasePath(name);
        //规定db文件的路径，默认路径为data/data/包名/databases/dbName
        if (result == null || !result.exists()) {
            File f = new File("data/data/" +getPackageName()+ "/databases/" + name);
            if (!f.exists()) {
                MyLogUtil.d("getDatabasePath；db文件不存在");
                // Neither file exists, so the framework path is returned and a new database is
                // created there.
                result = super.getDatabasePath(name);
            } else {
                result = f;
            }
        }
        return result;
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {

        // Opens the resolved file with the default cursor factory; mode and factory do not affect
        // the result.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {

        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }
}
