/*
 * Caches, per student and subject, the textbook code the student picked, in one SQLite table
 * reached through DBManager. The TableManager callbacks create the table, drop and recreate it, or
 * migrate it during an upgrade by copying the columns the old and new layouts share into a fresh
 * table. The public methods read and write rows through DBManager's helpers, which take bound
 * arguments. saveBookCode checks for an existing row first, so saving twice for the same student
 * and subject updates that row instead of adding one, though the schema itself has no unique
 * constraint.
 */
package com.iflytek.elpmobile.assignment.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.assignment.db.TableSchemas.Columns.BookSelColumns;
import com.iflytek.elpmobile.assignment.db.TableSchemas.Tables;
import com.iflytek.elpmobile.assignment.db.TableSchemas.Tables.BookSelCacheTable;
import com.iflytek.elpmobile.framework.db.TableManager;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

/*
 * 用于缓存我自主选择的教材类别
 * */
public class BookSelCacheManager implements
        BookSelColumns, BookSelCacheTable, TableManager {
    private static final String TAG = "BookSelCacheManager";

    /**
     * Used by the row-level methods; the TableManager callbacks instead work on the SQLiteDatabase
     * passed to them.
     */
    private DBManager dbManager;

    public BookSelCacheManager(DBManager dbManager) {
        this.dbManager = dbManager;
    }

    // 继承自TableManager
    @Override
    public void onCreate(SQLiteDatabase db) {
        // CREATE_SQL has no IF NOT EXISTS, so this must run only when the table is absent;
        // otherwise execSQL throws and endTransaction rolls the transaction back.
        Logger.log("DBManager", "BookSelCacheManager createTable");
        db.beginTransaction();
        try {
            db.execSQL(Tables.BookSelCacheTable.CREATE_SQL);
            System.out.println("创建："+Tables.BookSelCacheTable.CREATE_SQL);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // 继承自TableManager
    @Override
    public boolean onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.log("DBManager", "BookSelCacheManager upgradeTable");
        // 如果表不存在
        if (!DBManager.tableExists(db, Tables.BookSelCacheTable.TABLE_NAME)) {
            onCreate(db);
            return false;
        }

        // 检查表的字段是否一致
        String queryLastModeSql = "SELECT * FROM " + Tables.BookSelCacheTable.TABLE_NAME + " LIMIT 1;";
        // One row is enough here: the cursor's column names reveal the old table's layout.
        Cursor cursor = db.rawQuery(queryLastModeSql, null);
        try{
            // 如果表不为空，则按字段交集把旧数据导入新表
            if(cursor != null && cursor.moveToNext()) {
                // 语句开始前检查列差异
                StringBuilder sbColumns = new StringBuilder();
                // Keeps, in COLUMNS order, each new-layout column that the old table also has;
                // getColumnIndex gives -1 for an absent one. Example: old columns id, studId,
                // subjectId and bookCode, with no data column, build
                // ",id,studId,subjectId,bookCode".
                for(String col : Tables.BookSelCacheTable.COLUMNS){
                    if(cursor.getColumnIndex(col) > -1){
                        sbColumns.append(",").append(col);
                    }
                }
                if(sbColumns.length() > 0){
                    // Removes the leading comma, leaving "id,studId,subjectId,bookCode", which
                    // serves as both the INSERT column list and the SELECT list.
                    sbColumns = sbColumns.delete(0, 1);
                }else{
                    // 与目标表字段交集为空，不导入数据
                    return false;
                }
                // Rename, create, copy and drop share one transaction, so an SQLException rolls
                // all of them back and the old table keeps its original name.
                db.beginTransaction();
                try{
                    // 根据字段交集导数据到新表
                    Logger.log(TAG, "Import old data - begin");
                    // Renaming first frees the table name, so CREATE_SQL can build the new layout
                    // under it.
                    db.execSQL("ALTER TABLE " + Tables.BookSelCacheTable.TABLE_NAME + " RENAME TO " + Tables.BookSelCacheTable.TABLE_NAME + "_tmp;");
                    db.execSQL(Tables.BookSelCacheTable.CREATE_SQL);
                    // In copied rows, columns that exist only in the new layout are left NULL,
                    // because CREATE_SQL gives them no defaults.
                    String importSql = "INSERT INTO " + Tables.BookSelCacheTable.TABLE_NAME + " (" + sbColumns.toString() + ") SELECT " + sbColumns.toString() + " FROM " + Tables.BookSelCacheTable.TABLE_NAME + "_tmp;";
                    Logger.log(TAG, "importSql: " + importSql);
                    db.execSQL(importSql);
                    db.execSQL("DROP TABLE " + Tables.BookSelCacheTable.TABLE_NAME + "_tmp;");
                    Logger.log(TAG, "Import old data - done ");
                    db.setTransactionSuccessful();
                }catch(SQLException e){
                    Logger.log(TAG, "Error occurs while upgrading - " + e);
                    // 导数据出错
                    return false;
                }finally{
                    // Runs on the error return as well, so a failed copy ends without
                    // setTransactionSuccessful and is rolled back.
                    db.endTransaction();
                }
            }else{
                // 如果源表无数据，直接删除并重建
                Logger.log(TAG, "Drop old empty table and recreate new version of table.");
                // onDrop recreates the table in the new layout; no rows are lost because the table
                // was empty.
                onDrop(db);
                return false;
            }
        }finally {
            // Closes the probe cursor on every path, including the early returns inside the try.
            if(cursor != null)cursor.close();
        }
        // Every path through this method returns false.
        return false;
    }

    // 继承自TableManager
    @Override
    public void onDrop(SQLiteDatabase db) {
        Logger.log("DBManager", "BookSelCacheManagerrecreat table");
        // Dropping and recreating in one transaction clears all rows; a failure is only logged and
        // rolled back, leaving the table as it was.
        db.beginTransaction();
        try {
            // 如果存在则先删除表
            if (DBManager.tableExists(db, Tables.BookSelCacheTable.TABLE_NAME)) {
                Logger.log(TAG, "drop table");
                db.execSQL(Tables.BookSelCacheTable.DROP_SQL);
                System.out.println("DROP TABLE bookSelCacheTable;");
            }
            db.execSQL(Tables.BookSelCacheTable.CREATE_SQL);
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Logger.log(TAG, "Error while recreating table - " + e);
        } finally {
            db.endTransaction();
        }
    }

    /*缓存用户自主选择的教材*/
    public void saveBookCode(String studId, String subjectId, String bookCode) {
        // An update changes only bookCode, so the row's id and data stay as they were.
        if(hasBookCode(studId,subjectId)){
            updateBookCode(studId,subjectId,bookCode);
        }else{
            // Only studId, subjectId and bookCode are set; autoincrement assigns id and data stays
            // NULL.
            String sql = "insert into "+ Tables.BookSelCacheTable.TABLE_NAME+" (studId, subjectId, bookCode)values(?,?,?)";
            dbManager.execSQLWithArgs(sql, new String[] { studId,subjectId,bookCode });
        }
    }
    /*更新用户自主选择的教材*/
    public void updateBookCode(String studId,String subjectId,String bookCode) {
        ContentValues values = new ContentValues();
        values.put(BookSelColumns.BOOK_CODE, bookCode);
        // Every row matching both ids gets the new code; if no row matches, nothing changes and no
        // row is added.
        dbManager.updateRowsWithArgs(Tables.BookSelCacheTable.TABLE_NAME, values,
                BookSelColumns.STUD_ID + "=? and " + BookSelColumns.SUBJECT_ID + "=?", new String[] {
                        studId, subjectId });
    }

    //用于检查是否有自主选择的教材缓存
    public boolean hasBookCode(String studId,String subjectId) {
        Cursor cursor = null;
        try {
            // The ids are bound through the ? placeholders rather than spliced into the SQL text.
            String sql = "select * from " + Tables.BookSelCacheTable.TABLE_NAME
                    + " where " + BookSelColumns.STUD_ID + "=? and "+BookSelColumns.SUBJECT_ID+"=?";
            cursor = dbManager.rawQueryWithArgs(sql,
                    new String[] { studId, subjectId });
            // Any matching row counts; an exception during the query is caught and also yields
            // false.
            if (cursor != null && cursor.moveToNext()) {
                cursor.close();
                return true;
            }
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            if (cursor != null)
                cursor.close();
        }
        return false;
    }

    //用于获取自主选择的教材
    public String getBookCode(String studId,String subjectId) {
        Cursor cursor = null;
        try {
            String sql = "select * from " + Tables.BookSelCacheTable.TABLE_NAME
                    + " where " + BookSelColumns.STUD_ID + "=? and "+BookSelColumns.SUBJECT_ID+"=?";
            cursor = dbManager.rawQueryWithArgs(sql,
                    new String[] { studId, subjectId });
            if (cursor != null && cursor.moveToNext()) {
                // If several rows match, the first one returned wins; the method returns null when
                // none match or the query throws.
                String bookcode = cursor.getString(cursor.getColumnIndex(BookSelColumns.BOOK_CODE));
                cursor.close();
                return bookcode;
            }
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }
}
