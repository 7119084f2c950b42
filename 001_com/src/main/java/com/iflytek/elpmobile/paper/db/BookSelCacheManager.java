/*
 * Keeps one book code per student and subject pair in bookSelCacheTable, and supplies the
 * TableManager hooks that create, upgrade and recreate that table. Row reads and writes go through
 * the DBManager given to the constructor, while the hooks act on the SQLiteDatabase passed to
 * them. The schema has no unique constraint on the pair, so save checks exists first and then
 * updates or inserts. An upgrade carries over only the columns that the old table shares with
 * COLUMNS.
 */
package com.iflytek.elpmobile.paper.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.framework.db.TableManager;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.db.DBString.Columns.BookSelColumns;
import com.iflytek.elpmobile.paper.db.DBString.Tables.BookSelTable;
import com.iflytek.elpmobile.paper.engine.manager.DBManager;

public class BookSelCacheManager implements TableManager, BookSelColumns, BookSelTable {

    /**
     * Used by save, updateBookCode, exists and getBookCode; the schema hooks use their db argument
     * instead.
     */
    private DBManager dbManager;
    private static final String TAG = "BookSelCacheManager";

    public BookSelCacheManager(DBManager dbManager) {
        this.dbManager = dbManager;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.debug("BaseDBManager", "" + TAG + " createTable");
        // If execSQL throws, the transaction is never marked successful, so endTransaction rolls
        // it back and the exception reaches the caller.
        db.beginTransaction();
        try {
            db.execSQL(SQL_CREATE_TABLE);
            System.out.println("创建：" + SQL_CREATE_TABLE);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public boolean onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.debug("BaseDBManager", "" + TAG + " upgradeTable");
        // With no table yet there is nothing to migrate, so the current schema is created
        // directly.
        if (!DBManager.tableExists(db, TABLE_NAME)) {
            onCreate(db);
        } else {
            // One row is enough to learn the old table's column set from the cursor and to tell
            // whether the table holds any data.
            Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " LIMIT 1;", null);
            try {
                // An empty table, or a null cursor, is dropped and recreated with the current
                // schema, since it has no data to keep.
                if (cursor == null || !cursor.moveToNext()) {
                    Logger.debug(TAG, "Drop old empty table and recreate new version of table.");
                    onDrop(db);
                    return false;
                }
                // 只迁移旧表中仍存在的列
                StringBuilder sb = new StringBuilder();
                // getColumnIndex gives -1 for a name the old table lacks. Example: an old table
                // without data builds ",id,studId,subjectId,bookCode".
                for (String key : COLUMNS) {
                    if (cursor.getColumnIndex(key) > -1) {
                        sb.append(",");
                        sb.append(key);
                    }

                }
                // Removes the leading comma, leaving "id,studId,subjectId,bookCode" in the
                // example.
                if (sb.length() > 0) {
                    sb.delete(0, 1);
                    db.beginTransaction();
                    try {
                        Logger.debug(TAG, "Import old data - begin");
                        // Renaming first frees the original name for the new schema while the old
                        // rows wait in the _tmp table. The same column list on both sides of
                        // INSERT ... SELECT puts each value into its same-named column, and
                        // columns absent from the old table are left NULL.
                        String tmpTable = TABLE_NAME + "_tmp";
                        db.execSQL("ALTER TABLE " + TABLE_NAME + " RENAME TO " + tmpTable + ";");
                        db.execSQL(SQL_CREATE_TABLE);
                        String importSql = "INSERT INTO " + TABLE_NAME + " (" + sb.toString() + ")" + " SELECT " + sb.toString()
                                + " FROM " + tmpTable + ";";
                        Logger.debug(TAG, "importSql: " + importSql);
                        db.execSQL(importSql);
                        db.execSQL("DROP TABLE " + tmpTable + ";");
                        Logger.debug(TAG, "Import old data - done ");
                        db.setTransactionSuccessful();
                    } catch (SQLException e) {
                        Logger.debug(TAG, "Error occurs while upgrading - " + e);
                    } finally {
                        db.endTransaction();
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Every path returns false.
        return false;
    }

    @Override
    public void onDrop(SQLiteDatabase db) {
        // Drop and create share one transaction, so on an SQLException both roll back and the
        // error is only logged.
        Logger.debug("BaseDBManager", "" + TAG + "recreat table");
        db.beginTransaction();
        try {
            if (DBManager.tableExists(db, TABLE_NAME)) {
                Logger.debug(TAG, "drop table");
                db.execSQL(SQL_DROP_TABLE);
                System.out.println(SQL_DROP_TABLE);
            }
            db.execSQL(SQL_CREATE_TABLE);
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Logger.debug(TAG, "Error while recreating table - " + e);
        } finally {
            db.endTransaction();
        }
    }


    /**
     * 保存教材教辅code
     * @param studId
     * @param subjectId
     * @param bookCode
     */
    public void save(String studId, String subjectId, String bookCode) {
        // An existing pair gets its code replaced; otherwise a new row is added.
        if (exists(studId, subjectId)) {
            updateBookCode(studId, subjectId, bookCode);
        } else {
            // id is left out so SQLite assigns the autoincrement key, and data stays NULL.
            dbManager.execSQLWithArgs("insert into " + TABLE_NAME + " (" + BookSelColumns.STUD_ID + ", " + BookSelColumns.SUBJECT_ID + ", " + BookSelColumns.BOOK_CODE + ")"
                    + "values(?,?,?)", new String[]{studId, subjectId, bookCode});
        }
    }

    /**
     * 更新教材教辅code
     * @param studId
     * @param subjectId
     * @param bookCode
     */
    public void updateBookCode(String studId, String subjectId, String bookCode) {
        ContentValues value = new ContentValues();
        value.put(BookSelColumns.BOOK_CODE, bookCode);
        // Updates every row that matches the student and subject pair; with no match, nothing is
        // written.
        dbManager.updateRowsWithArgs(TABLE_NAME, value, BookSelColumns.STUD_ID + "=? and " + BookSelColumns.SUBJECT_ID + "=?", new String[]{studId, subjectId});
    }

    /**
     * 判断教材教辅是否存在
     * @param studId
     * @param subjectId
     * @return
     */
    public boolean exists(String studId, String subjectId) {
        // Returns true only when the query yields a row. It returns false for no row, a null
        // cursor or any exception, so a failed query looks like a missing record and save would
        // then insert.
        boolean isExist = true;
        Cursor c = null;
        try {
            c = dbManager.rawQueryWithArgs("select * from " + TABLE_NAME + " where " + BookSelColumns.STUD_ID + "=? and "
                    + BookSelColumns.SUBJECT_ID + "=?", new String[]{studId, subjectId});
            if (c != null && c.moveToNext()) {
                c.close();
                return isExist;
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            if (c != null) {
                c.close();
            }
        }
        return false;
    }

    /**
     * 获取教材教辅code
     * @param studId
     * @param subjectId
     * @return
     * TODO:失败返回null
     */
    public String getBookCode(String studId, String subjectId) {
        String bookCode = null;
        Cursor c = null;
        try {
            c = dbManager.rawQueryWithArgs("select * from " + TABLE_NAME + " where " + BookSelColumns.STUD_ID + "=? and "
                    + BookSelColumns.SUBJECT_ID + "=?", new String[]{studId, subjectId});
            if (c != null && c.moveToNext()) {
                // Takes the code from the first matching row; the result stays null for no row, a
                // null cursor, an exception or a stored NULL.
                bookCode = c.getString(c.getColumnIndex(BookSelColumns.BOOK_CODE));
                c.close();
            } else if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            if (c != null) {
                c.close();
            }
        }
        return bookCode;
    }

}
