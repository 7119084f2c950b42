/*
 * Records exported error-topic files for the current student in one SQLite table through
 * DBManager. insertExport adds a title, time and path under the student user ID that UserManager
 * reports at call time. queryExports returns that student's rows, highest _id first. The schema
 * callbacks only create a missing table, and onDrop does nothing.
 */
package com.iflytek.elpmobile.smartlearning.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.db.TableManager;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.smartlearning.db.DbContract.Columns.ErrorTopicExportColumns;
import com.iflytek.elpmobile.smartlearning.db.DbContract.Tables.ErrorTopicExportTable;
import com.iflytek.elpmobile.smartlearning.manager.DBManager;

public class ErrorTopicExportCacheManager implements TableManager,
        ErrorTopicExportColumns, ErrorTopicExportTable {

    /**
     * The db info manager.
     */
    private DBManager dbManager;

    public ErrorTopicExportCacheManager(DBManager dbManager) {
        this.dbManager = dbManager;
    }

    /**
     * A failing CREATE_TABLE is printed and rolled back instead of propagating.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        Logger.log("ErrorTopicExportManager", "createTable run");
        db.beginTransaction();
        try {
            db.execSQL(CREATE_TABLE);
            db.setTransactionSuccessful();

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Only a missing table is created, and an existing table keeps whatever columns it has. Always
     * returns false.
     */
    @Override
    public boolean onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (!DBManager.isTableExist(db, TABLE_NAME)) {
            onCreate(db);
        }
        return false;
    }

    @Override
    public void onDrop(SQLiteDatabase db) {
    }

    /**
     * Returns the open cursor, so the caller must close it. With autoincrement ids, descending _id
     * puts the latest insert first.
     */
    public Cursor queryExports() {

        String sql = "SELECT * FROM " + TABLE_NAME + " WHERE " + USER_ID + "=?"
                + " ORDER BY " + ID + " desc";
        return dbManager.rawQuery(sql, new String[]{UserManager.getInstance().getStudentUserId()});
    }

    /**
     * An exception from the insert is printed and swallowed, so the caller cannot tell whether the
     * row was saved.
     */
    public void insertExport(String title, String time, String path) {
        try {
            String sql = "insert into " + TABLE_NAME + "("
                    + USER_ID + "," + TITLE + "," + TIME + "," + PATH + ")"
                    + "values(?, ?, ?, ?)";
            dbManager.execSQL(sql, new String[]{UserManager.getInstance().getStudentUserId(),
                    title, time, path});
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
