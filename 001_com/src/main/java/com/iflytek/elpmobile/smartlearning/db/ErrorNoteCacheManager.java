/*
 * Stores a subject ID for each student and error type in one SQLite table. saveErrorNote acts as
 * an upsert: hasErrorNote looks for a matching row, then either a new row is inserted or
 * updateSubject rewrites the subject of the existing ones. getSubjectId reads the value back. The
 * TableManager callbacks create, migrate or recreate the table using the same copy-by-column
 * procedure as the community message cache.
 */
package com.iflytek.elpmobile.smartlearning.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.framework.db.TableManager;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.smartlearning.db.DbContract.Columns.ErrorNoteColumns;
import com.iflytek.elpmobile.smartlearning.db.DbContract.Tables.ErrorNoteCacheTable;
import com.iflytek.elpmobile.smartlearning.manager.DBManager;

public class ErrorNoteCacheManager implements TableManager, ErrorNoteColumns, ErrorNoteCacheTable {

    private static final String TAG = "ExamManager";
    /**
     * The db info manager.
     */
    private DBManager dbManager;

    public ErrorNoteCacheManager(DBManager dbManager) {
        this.dbManager = dbManager;
    }

    /**
     * Unlike the other creators, this one does not catch. If CREATE_TABLE throws, for example on
     * an existing table, the transaction rolls back in finally and the exception reaches the
     * caller.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        Logger.log("BaseDBManager", "ExamManager createTable");
        db.beginTransaction();
        try {
            db.execSQL(CREATE_TABLE);
            System.out.println("创建：" + CREATE_TABLE);
            db.setTransactionSuccessful();

        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns false on every path. A missing table is created, an empty one is recreated through
     * onDrop, and a non-empty one is rebuilt keeping the listed columns it still has, including
     * id, so keys survive.
     */
    @Override
    public boolean onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.log("BaseDBManager", "ExamManager upgradeTable");
        if(DBManager.isTableExist(db, TABLE_NAME))
        {
            Cursor cur = db.rawQuery("SELECT * FROM " + TABLE_NAME + " LIMIT 1;", null);
            try {
                if (cur == null || !cur.moveToNext()) {
                    // 复制结果:查询不到数据，直接删除旧表，再创建新表
                    Logger.log(TAG, "Drop old empty table and recreate new version of table.");
                    onDrop(db);
                    return false;
                }
                StringBuilder fieldsSb = new StringBuilder();
                for (String field : COLUMNS) {
                    if (cur.getColumnIndex(field) > -1) {
                        fieldsSb.append(",");
                        fieldsSb.append(field);
                    }
                }
                // When none of the listed columns exist in the old table, no migration runs and it
                // stays unchanged.
                if (fieldsSb.length() > 0) {
                    fieldsSb.delete(0, 1);
                    db.beginTransaction();
                    try {
                        Logger.log(TAG, "Import old data - begin");
                        db.execSQL("ALTER TABLE " + TABLE_NAME + " RENAME TO "
                                + TABLE_NAME + "_tmp;");
                        db.execSQL(CREATE_TABLE);
                        String importSql = "INSERT INTO " + TABLE_NAME + " ("
                                + fieldsSb.toString() + ") SELECT "
                                + fieldsSb.toString() + " FROM " + TABLE_NAME
                                + "_tmp;";
                        Logger.log(TAG, "importSql: " + importSql);
                        db.execSQL(importSql);
                        db.execSQL("DROP TABLE " + TABLE_NAME + "_tmp;");
                        Logger.log(TAG, "Import old data - done ");
                        db.setTransactionSuccessful();
                        return false;
                    } catch (SQLException e) {
                        Logger.log(TAG, "Error occurs while upgrading - " + e);
                        return false;
                    } finally {
                        db.endTransaction();
                    }
                }

            } finally {
                if (cur != null) {
                    cur.close();
                }
            }
        } else {
            onCreate(db);
        }
        return false;
    }

    /**
     * Drops the table if present and creates it again in one transaction. An SQL error is logged
     * and everything rolls back.
     */
    @Override
    public void onDrop(SQLiteDatabase db) {
        Logger.log("BaseDBManager", "ExamManagerrecreat table");
        db.beginTransaction();
        try {
            if (DBManager.isTableExist(db, TABLE_NAME)) {
                Logger.log(TAG, "drop table");
                db.execSQL(DROP_TABLE);
                System.out.println(DROP_TABLE);
            }
            db.execSQL(CREATE_TABLE);
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Logger.log(TAG, "Error while recreating table - " + e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Updates rather than inserts when a row for studId and type exists, so each pair normally
     * keeps one row. The bind array follows the literal column list: studId, subjectId, type.
     */
    public void saveErrorNote(String studId, String type, String subjectId) {
        if (!hasErrorNote(studId, type)) {
            String sql = "insert into " + TABLE_NAME + " (studId, subjectId, errorType)values(?,?,?)";
            dbManager.execSQL(sql,
                    new String[]{studId, subjectId, type});
        } else {
            updateSubject(studId, type, subjectId);
        }
    }

    /**
     * Sets subjectId on every row matching studId and errorType. When no row matches, nothing
     * changes.
     */
    public void updateSubject(String studId, String type, String subjectId) {
        ContentValues values = new ContentValues();
        values.put(ErrorNoteColumns.SUBJECT_ID, subjectId);
        dbManager.update(TABLE_NAME, values, ErrorNoteColumns.STUD_ID + "=? and "
                        + ErrorNoteColumns.ERROR_TYPE + "=?",
                new String[]{studId, type}
        );
    }

    /**
     * True when at least one row matches. Any exception during the query is swallowed and yields
     * false.
     */
    public boolean hasErrorNote(String studId, String type) {
        Cursor c = null;
        try {
            c = dbManager.rawQuery("select * from "
                            + TABLE_NAME + " where "
                            + ErrorNoteColumns.STUD_ID + "=? and "
                            + ErrorNoteColumns.ERROR_TYPE + "=?",
                    new String[]{studId, type});
            if (c == null || !c.moveToNext()) {
                return false;
            }

            return true;
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return false;
    }

    /**
     * Returns subjectId from the first matching row. It returns null when no row matches or the
     * query throws, and the cursor is closed on each path.
     */
    public String getSubjectId(String studId, String type) {
        String retValue = null;
        Cursor c = null;
        try {
            c = dbManager.rawQuery("select * from "
                            + TABLE_NAME + " where "
                            + ErrorNoteColumns.STUD_ID + "=? and "
                            + ErrorNoteColumns.ERROR_TYPE + "=?",
                    new String[]{studId, type});
            if (c == null || !c.moveToNext()) {
                if (c != null) {
                    c.close();
                }
                return retValue;
            }

            retValue = c.getString(c.getColumnIndex(ErrorNoteColumns.SUBJECT_ID));
            c.close();
            return retValue;
        } catch (Exception e) {
            if (c != null) {
                c.close();
            }
        }

        return retValue;
    }
}
