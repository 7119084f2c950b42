/*
 * Records which pairs of uid and topicsetid have been saved, in the SQLite table reportBtnCache
 * with an autoincrement id. The schema hooks onCreate, onUpgrade and onDrop act on the raw
 * SQLiteDatabase they receive, while saveReportBtn and hasReportBtn go through the DBManager given
 * to the constructor. saveReportBtn inserts only after hasReportBtn finds no row for the pair, so
 * inserts made through it store each pair once. onUpgrade keeps old rows by copying the known
 * columns the old table shares into a freshly created table.
 */
package com.iflytek.elpmobile.assignment.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.framework.db.TableManager;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

public class ReportBtnCacheManager implements TableSchemas.Columns.ReportBtnColumns, TableSchemas.Tables.ReportBtnTable, TableManager{

    private static final String TAG = "ReportBtnCacheManager";

    /**
     * 创建表DB管理
     */
    private DBManager dbManager;

    public ReportBtnCacheManager(DBManager manager) {
        dbManager = manager;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {

        Logger.log("DBManager", "ReportBtnCacheManager createTable");
        // The create commits only if execSQL returns normally; an exception reaches the caller
        // after endTransaction rolls back.
        database.beginTransaction();
        try {
            String SQL_CREATE_SUBJECT_TABLE = "CREATE TABLE reportBtnCache ( id INTEGER PRIMARY KEY autoincrement, uid VARCHAR(50), topicsetid VARCHAR(200));";
            database.execSQL(SQL_CREATE_SUBJECT_TABLE);
            System.out.println("创建："+SQL_CREATE_SUBJECT_TABLE);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

    }
    @Override
    public boolean onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Logger.log("DBManager", "ReportBtnCacheManager upgradeTable");
        // A missing table is created fresh, with nothing to copy.
        if (!DBManager.tableExists(database, "reportBtnCache")) {
            onCreate(database);
        } else {
            String SQL_SELECT_ALL = "SELECT * FROM reportBtnCache LIMIT 1;";
            // At most one row is read, only to find out which known columns exist in the old
            // table.
            Cursor cursor = database.rawQuery(SQL_SELECT_ALL, null);
            try {
                if (cursor != null && cursor.moveToNext()) {
                    StringBuilder columns = new StringBuilder();
                    // Builds a comma-led list of the COLUMNS entries the old table has; with uid
                    // and topicsetid present it becomes "uid,topicsetid" after the leading comma
                    // is removed. Stored id values carry over only if id is one of the COLUMNS
                    // entries.
                    for (String column : COLUMNS) {
                        if (cursor.getColumnIndex(column) > -1) {
                            columns.append(",");
                            columns.append(column);
                        }
                    }
                    if (columns.length() > 0) {
                        columns.delete(0, 1);
                    } else {
                        // With no known column present, the old table is kept unchanged.
                        return false;
                    }
                    database.beginTransaction();
                    try {
                        Logger.log(TAG, "Import old data - begin");
                        // Rename, create, copy and drop are one transaction; a SQLException is
                        // logged and rolls every step back, leaving the old table intact.
                        database.execSQL("ALTER TABLE reportBtnCache RENAME TO reportBtnCache_tmp;");
                        database.execSQL("CREATE TABLE reportBtnCache ( id INTEGER PRIMARY KEY autoincrement, uid VARCHAR(50), topicsetid VARCHAR(200));");
                        String importSql = "INSERT INTO reportBtnCache (" + columns.toString() + ")"
                                + " SELECT " + columns.toString() + " FROM reportBtnCache_tmp;";
                        Logger.log(TAG, "importSql: " + importSql);
                        database.execSQL(importSql);
                        database.execSQL("DROP TABLE reportBtnCache_tmp;");
                        Logger.log(TAG, "Import old data - done ");
                        database.setTransactionSuccessful();
                    } catch (android.database.SQLException e) {
                        Logger.log(TAG, "Error occurs while upgrading - " + e);
                    } finally {
                        database.endTransaction();
                    }
                } else {
                    // An empty table has nothing to keep, so it is simply recreated.
                    Logger.log(TAG, "Drop old empty table and recreate new version of table.");
                    onDrop(database);
                }
                // onUpgrade returns false on every path.
                return false;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return false;
    }

    @Override
    public void onDrop(SQLiteDatabase database) {
            Logger.log("DBManager", "ReportBtnCacheManager" + "recreat table");
            database.beginTransaction();
            try {
                // The existence check lets this method also create the table when none exists.
                if (DBManager.tableExists(database, "reportBtnCache")) {
                    Logger.log(TAG, "drop table");
                    database.execSQL("DROP TABLE reportBtnCache;");
                    System.out.println("DROP TABLE reportBtnCache;");
                }
                database.execSQL("CREATE TABLE reportBtnCache ( id INTEGER PRIMARY KEY autoincrement, uid VARCHAR(50), topicsetid VARCHAR(200));");
                database.setTransactionSuccessful();
            } catch (android.database.SQLException e) {
                Logger.log(TAG, "Error while recreating table - " + e);
            } finally {
                database.endTransaction();
            }
    }

    public void saveReportBtn(String uid,String topicSetId) {
        // A pair that is already stored is skipped; the insert result is not used.
        if (!hasReportBtn(uid,topicSetId)) {
            ContentValues values = new ContentValues();
            values.put("uid", uid);
            values.put("topicsetid", topicSetId);
            dbManager.insertRow("reportBtnCache", values);
        }
    }

    public boolean hasReportBtn(String uid,String topicSetId) {
        Cursor cursor = null;
        try {
            // Both values are bound as arguments, and a row must match uid and topicsetid exactly.
            cursor = dbManager.rawQueryWithArgs("select * from reportBtnCache where uid=? and topicsetid=?", new String[]{uid,topicSetId});
            // A single row is enough to report the pair as present.
            if (cursor != null && cursor.moveToNext()) {
                return true;
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Also reached when the cursor is null or the query throws, so a failed lookup reads as
        // not present.
        return false;
    }


}
