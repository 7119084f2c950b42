package com.iflytek.elpmobile.study.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.framework.db.TableManager;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.study.db.StudyDbSchema.Columns.ExportColumns;
import com.iflytek.elpmobile.study.db.StudyDbSchema.Tables.ExportTable;
import com.iflytek.elpmobile.study.manager.DBManager;

/**
 * 错题本导出记录表: the error book files the student exported (title, time, path).
 */
public class ErrorTopicCacheDao implements TableManager, ExportColumns, ExportTable {

    private DBManager dbManager;

    public ErrorTopicCacheDao(DBManager dbManager) {
        this.dbManager = dbManager;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_SQL);
    }

    /**
     * Only creates the table when it is missing; an existing table keeps its rows.
     */
    @Override
    public boolean onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (!DBManager.tableExists(db, TABLE_NAME)) {
            onCreate(db);
        }
        return false;
    }

    @Override
    public void onDrop(SQLiteDatabase db) {
        db.execSQL(DROP_SQL);
    }

    /**
     * Exports of the current student, newest first. The caller owns the cursor (a CursorAdapter
     * needs the _id column, which the table has).
     */
    public Cursor queryAll() {
        String sql = "SELECT * FROM " + TABLE_NAME + " WHERE " + USERID + "=? ORDER BY _id desc";
        return dbManager.rawQuery(sql, new String[]{UserManager.getInstance().getStudentUserId()});
    }
}
