/*
 * Caches a byte payload per topicId in the SQLite table topicCacheTable, which has an
 * autoincrement id, a topicId text column and a data BLOB. The schema hooks onCreate, onUpgrade
 * and onDrop act on the raw SQLiteDatabase they receive, while saveTopic, hasTopic and getTopic go
 * through the DBManager given to the constructor. saveTopic writes only when hasTopic finds no row
 * for the id, so the first payload saved for a topicId stays and later saves with other bytes are
 * ignored. getTopic returns the stored bytes, or null when there are none.
 */
package com.iflytek.elpmobile.assignment.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.framework.db.TableManager;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

public class TopicCacheManager implements TableSchemas.Columns.TopicCacheColumns, TableSchemas.Tables.TopicCacheTable, TableManager {

    private static final String TAG = "TopicCacheManager";

    /**
     * 创建表DB管理
     */
    private DBManager dbManager;

    public TopicCacheManager(DBManager manager) {
        dbManager = manager;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {

        Logger.log("DBManager", "TopicCacheManager createTable");
        // The create commits only if execSQL returns normally; an exception reaches the caller
        // after endTransaction rolls back.
        database.beginTransaction();
        try {
            String SQL_CREATE_SUBJECT_TABLE = "CREATE TABLE topicCacheTable ( id INTEGER PRIMARY KEY autoincrement, topicId VARCHAR(200), data BLOB);";
            database.execSQL(SQL_CREATE_SUBJECT_TABLE);
            System.out.println("创建："+SQL_CREATE_SUBJECT_TABLE);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

    }
    @Override
    public boolean onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Logger.log("DBManager", "TopicCacheManager upgradeTable");
        // A missing table is created fresh, with nothing to copy.
        if (!DBManager.tableExists(database, "topicCacheTable")) {
            onCreate(database);
        } else {
            String SQL_SELECT_ALL = "SELECT * FROM topicCacheTable LIMIT 1;";
            // LIMIT 1 reads at most one row, used only to learn which known columns the old table
            // has.
            Cursor cursor = database.rawQuery(SQL_SELECT_ALL, null);
            try {
                if (cursor != null && cursor.moveToNext()) {
                    StringBuilder columns = new StringBuilder();
                    // Builds a comma-led list of the COLUMNS entries present in the old table;
                    // with topicId and data present it becomes "topicId,data" once the leading
                    // comma is deleted, and the import copies just those two columns.
                    for (String column : COLUMNS) {
                        if (cursor.getColumnIndex(column) > -1) {
                            columns.append(",");
                            columns.append(column);
                        }
                    }
                    if (columns.length() > 0) {
                        columns.delete(0, 1);
                    } else {
                        // No known column exists in the old table, so it is left unchanged.
                        return false;
                    }
                    database.beginTransaction();
                    try {
                        Logger.log(TAG, "Import old data - begin");
                        // All four statements share one transaction; a SQLException is logged and
                        // rolls them all back, so the old table keeps its rows.
                        database.execSQL("ALTER TABLE topicCacheTable RENAME TO topicCacheTable_tmp;");
                        database.execSQL("CREATE TABLE topicCacheTable ( id INTEGER PRIMARY KEY autoincrement, topicId VARCHAR(200), data BLOB);");
                        String importSql = "INSERT INTO topicCacheTable (" + columns.toString() + ")"
                                + " SELECT " + columns.toString() + " FROM topicCacheTable_tmp;";
                        Logger.log(TAG, "importSql: " + importSql);
                        database.execSQL(importSql);
                        database.execSQL("DROP TABLE topicCacheTable_tmp;");
                        Logger.log(TAG, "Import old data - done ");
                        database.setTransactionSuccessful();
                    } catch (android.database.SQLException e) {
                        Logger.log(TAG, "Error occurs while upgrading - " + e);
                    } finally {
                        database.endTransaction();
                    }
                } else {
                    // A table with no rows has nothing to keep and is recreated empty.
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
            Logger.log("DBManager", "TopicCacheManager" + "recreat table");
            database.beginTransaction();
            try {
                // The existence check lets this method also create the table when none exists.
                if (DBManager.tableExists(database, "topicCacheTable")) {
                    Logger.log(TAG, "drop table");
                    database.execSQL("DROP TABLE topicCacheTable;");
                    System.out.println("DROP TABLE topicCacheTable;");
                }
                database.execSQL("CREATE TABLE topicCacheTable ( id INTEGER PRIMARY KEY autoincrement, topicId VARCHAR(200), data BLOB);");
                database.setTransactionSuccessful();
            } catch (android.database.SQLException e) {
                Logger.log(TAG, "Error while recreating table - " + e);
            } finally {
                database.endTransaction();
            }
    }

    public void saveTopic(String topicId,byte[] data) {
        // An existing entry is not replaced, even if data differs; the insert result is not used.
        if (!hasTopic(topicId)) {
            ContentValues values = new ContentValues();
            values.put("topicId", topicId);
            values.put("data", data);
            dbManager.insertRow("topicCacheTable", values);
        }
    }

    public boolean hasTopic(String topicId) {
        Cursor cursor = null;
        try {
            // The id is bound as an argument and must match exactly.
            cursor = dbManager.rawQueryWithArgs("select * from topicCacheTable where topicId=?", new String[]{topicId});
            if (cursor != null && cursor.moveToNext()) {
                return true;
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Also the result when the cursor is null or the query throws, so a failed lookup reads as
        // not cached.
        return false;
    }

    public byte[] getTopic(String topicId) {
        Cursor cursor = null;
        byte[] topicBytes = null;
        try {
            // Reads the first matching row; topicBytes stays null when no row exists, the cursor
            // is null or the query throws.
            cursor =dbManager.rawQueryWithArgs("select * from topicCacheTable where topicId=?", new String[]{topicId});
            if (cursor != null && cursor.moveToNext()) {
                // The blob column is found by name, so its position in the table does not matter.
                topicBytes = cursor.getBlob(cursor.getColumnIndex("data"));
                cursor.close();
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return topicBytes;
    }

}
