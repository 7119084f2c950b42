/*
 * Keeps one modifyTime string per uid and type pair in the honorTime table of the SQLite database
 * behind DBManager. The TableManager callbacks onCreate, onUpgrade and onDrop build or rebuild the
 * table on a raw SQLiteDatabase. The data methods go through the DBManager instance given to the
 * constructor. saveModifyTime is the write entry point: it asks hasRecord and then either calls
 * updateModifyTime or inserts a row, and getModifyTime reads the value back for the same pair.
 */
package com.iflytek.elpmobile.smartlearning.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.framework.db.TableManager;
import com.iflytek.elpmobile.smartlearning.db.DbContract.Columns.HonorColumns;
import com.iflytek.elpmobile.smartlearning.db.DbContract.Tables.HonorTimeTable;
import com.iflytek.elpmobile.smartlearning.manager.DBManager;

public class HonorTimeManager implements TableManager, HonorColumns, HonorTimeTable  {
    /** 默认排序设定 */
    private static final String ORDER_BY_MODIFY_TIME = "modifyTime desc";
    /**
     * Joined with "?" by deleteByUid to give the selection uid=?, so the uid travels as a bound
     * argument rather than inside the SQL text.
     */
    private static final String UID_WHERE = "uid=";

    private DBManager dbManager;

    public HonorTimeManager(DBManager dbManager) {
        this.dbManager = dbManager;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table only becomes visible once setTransactionSuccessful has run; an exception from
        // execSQL skips that call, and endTransaction then rolls back before the exception reaches
        // the caller.
        db.beginTransaction();
        try {
            db.execSQL("CREATE TABLE honorTime (id INTEGER PRIMARY KEY autoincrement, "
                    + "uid VARCHAR(50), "
                    + "type VARCGAR(50), "
                    + "modifyTime VARCHAR(50)); ");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public boolean onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Never reassigned, so onUpgrade always returns false whichever branch runs.
        boolean result = false;
        // Three paths: a missing table is created, an existing table without rows is dropped and
        // recreated through onDrop, and a table with at least one row has its surviving columns
        // copied into a freshly created table.
        if (DBManager.tableExists(db, "honorTime")) {
            Cursor newTableCursor = db.rawQuery("SELECT * FROM honorTime LIMIT 1;", null);
            try {
                if (newTableCursor != null && newTableCursor.moveToNext()){
                    // 迁移旧表中仍存在的列
                    StringBuilder sb = new StringBuilder();
                    // Keeps only the names from HonorColumns.columns that the current table still
                    // has, each with a leading comma. For example, if the matching names are uid
                    // and type, the builder holds ",uid,type", and deleting the first character
                    // leaves "uid,type" for both column lists of the INSERT ... SELECT.
                    for (String column : HonorColumns.columns) {
                        if (newTableCursor.getColumnIndex(column) > -1) {
                            sb.append(",");
                            sb.append(column);
                        }
                    }

                    // If none of the listed names exist in the table, nothing is migrated and the
                    // table is left unchanged.
                    if (sb.length() > 0) {
                        sb.delete(0, 1);

                        // Rename, create, copy and drop run as one transaction. A SQLException is
                        // caught below, so setTransactionSuccessful is skipped and endTransaction
                        // rolls all four steps back, leaving the original table in place.
                        db.beginTransaction();
                        try {
                            db.execSQL("ALTER TABLE honorTime RENAME TO honorTime_tmp;");
                            db.execSQL("CREATE TABLE honorTime (id INTEGER PRIMARY KEY autoincrement, "
                                    + "uid VARCHAR(50), "
                                    + "type VARCGAR(50), "
                                    + "modifyTime VARCHAR(50)); ");
                            db.execSQL("INSERT INTO honorTime (" + sb.toString() + ")"
                                    + " SELECT " + sb.toString() + " FROM honorTime_tmp;");
                            db.execSQL("DROP TABLE honorTime_tmp;");
                            db.setTransactionSuccessful();
                        } catch (SQLException e) {
                        } finally {
                            db.endTransaction();
                        }
                    }
                } else {
                    onDrop(db);
                }
            } finally {
                if (newTableCursor != null) {
                    newTableCursor.close();
                }
            }
        } else {
            onCreate(db);
        }

        return result;
    }

    @Override
    public void onDrop(SQLiteDatabase db) {
        // Drops honorTime if present and creates it empty, discarding every row. A SQLException
        // rolls back both steps and is not passed on to the caller.
        db.beginTransaction();
        try {
            if (DBManager.tableExists(db, "honorTime")){
                db.execSQL("DROP TABLE honorTime;");
            }
            db.execSQL("CREATE TABLE honorTime (id INTEGER PRIMARY KEY autoincrement, "
                + "uid VARCHAR(50), "
                + "type VARCGAR(50), "
                + "modifyTime VARCHAR(50)); ");
            db.setTransactionSuccessful();
        } catch (SQLException e) {
        } finally {
            db.endTransaction();
        }

    }

    /**
     * 根据 uid type 获取modifyTime
     */
    public String getModifyTime(String uid, String type) {
        // Stays null when no row matches uid and type, when the cursor is null, or when the query
        // throws.
        String modifyTime = null;
        Cursor cursor = null;
        try {
            String sqlSelect = "select * from honorTime where uid=? and type=?";
            String[] arg = {uid, type};
            cursor = dbManager.rawQuery(sqlSelect, arg);
            // Only the first matching row is read; if several rows share the pair, SQLite decides
            // which one comes first.
            if(cursor!=null && cursor.moveToNext()){
                modifyTime = cursor.getString(cursor.getColumnIndex("modifyTime"));
            }
            if(cursor!=null){
                cursor.close();
            }
        } catch (Exception e) {
            if(cursor!=null){
                cursor.close();
            }
        }

        return modifyTime;
    }


    public void deleteByUid(String uid) {
        dbManager.delete("honorTime", UID_WHERE + "?", new String[]{String.valueOf(uid)});
    }

    /**
     * 修改modifyTime
     */
    public int updateModifyTime(String uid, String type, String timeTag){
        ContentValues values = new ContentValues();
        values.put("modifyTime", timeTag);
        // Only modifyTime is rewritten, and the return value is whatever DBManager.update reports
        // for rows matching both uid and type.
        return dbManager.update("honorTime", values, "uid=? and type=?",new String[]{uid, type});
    }

    /**
     * 保存modifyTime
     */
    public int saveModifyTime(String uid, String type, String timeTag) {
        // For an existing uid/type row, its modifyTime is overwritten and the update result is
        // returned. Otherwise a row with all three values is inserted and the insert result is
        // returned.
        if(hasRecord(uid, type)) {
           return updateModifyTime(uid, type, timeTag);
        }else {
            ContentValues values = new ContentValues();
            values.put("uid", uid);
            values.put("modifyTime", timeTag);
            values.put("type", type);
            return dbManager.insert("honorTime", values);
        }

    }

    public boolean hasRecord(String uid, String type) {
        Cursor cursor = null;
        try {
            String sqlSelect = "select * from honorTime where uid=? and type=?";
            String[] arg = {uid, type};
            cursor = dbManager.rawQuery(sqlSelect, arg);
            // A null cursor, an empty result or any exception during the query all lead to false;
            // the cursor is closed on each of those paths.
            if(cursor!=null && cursor.moveToNext()){
                cursor.close();
                return true;
            }
            if(cursor!=null){
                cursor.close();
            }
        } catch (Exception e) {
            if(cursor!=null){
                cursor.close();
            }
        }
        return false;
    }
}
