/*
 * Caches one byte blob per topic id in the SQLite table topicCacheTable, and keeps that table's
 * schema in step through the TableManager callbacks. onCreate builds the table and onDrop replaces
 * it. onUpgrade builds, rebuilds or migrates the table, depending on what it finds. Reads and
 * writes go through the DBManager passed to the constructor, while the schema callbacks use the
 * SQLiteDatabase handed to them.
 */
package com.iflytek.elpmobile.study.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.framework.db.TableManager;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.study.manager.DBManager;

public class TopicCacheManager implements TableManager, StudyDbSchema.Columns.TopicColumns, StudyDbSchema.Tables.TopicTable {

    private static final String TAG = "TopicCacheManager";
    private DBManager dbManager;


    public TopicCacheManager(DBManager dbManager) {
        this.dbManager = dbManager;
    }

    /**
     * A failed CREATE leaves the transaction unmarked, so endTransaction rolls it back. The
     * exception then reaches the caller because nothing here catches it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.log("BaseDBManager", "TopicCacheManager createTable");
        db.beginTransaction();
        try {
            db.execSQL("CREATE TABLE topicCacheTable ( id INTEGER PRIMARY KEY autoincrement, topicId VARCHAR(200), data BLOB);");
            System.out.println("创建：CREATE TABLE topicCacheTable ( id INTEGER PRIMARY KEY autoincrement, topicId VARCHAR(200), data BLOB);");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * If there is no table, onCreate builds it. If the table is empty, onDrop drops and recreates
     * it. If the table has rows, the columns it shares with COLUMNS are copied into a freshly
     * created table. Every path returns false, including a failed migration.
     */
    @Override
    public boolean onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.log("BaseDBManager", "TopicCacheManager upgradeTable");
        if (DBManager.isTableExist(db, "topicCacheTable")) {
            Cursor cursor = db.rawQuery("SELECT * FROM topicCacheTable LIMIT 1;", null);
            try {
                if (null != cursor && cursor.moveToNext()) {
                    // keep only the known columns that the old table still has
                    StringBuilder columnSets = new StringBuilder();
                    // Example: if only topicId and data match, the builder holds ",topicId,data"
                    // after the loop. The delete below trims it to "topicId,data", which serves as
                    // both the INSERT and the SELECT column list.
                    for (String column : COLUMNS) {
                        if (cursor.getColumnIndex(column) > -1) {
                            columnSets.append(",");
                            columnSets.append(column);
                        }
                    }
                    // When no column is shared, the old table is left unchanged and no migration
                    // runs.
                    if (columnSets.length() > 0) {
                        columnSets.delete(0, 1);

                        // Rename, create, copy and drop share one transaction. An SQLException
                        // skips setTransactionSuccessful, so endTransaction rolls all four back
                        // and the old table keeps its original name.
                        db.beginTransaction();
                        try {
                            Logger.log(TAG, "Import old data - begin");
                            db.execSQL("ALTER TABLE topicCacheTable RENAME TO topicCacheTable_tmp;");
                            db.execSQL("CREATE TABLE topicCacheTable ( id INTEGER PRIMARY KEY autoincrement, topicId VARCHAR(200), data BLOB);");
                            String importSql = "INSERT INTO topicCacheTable (" + columnSets.toString() + ") SELECT "
                                    + columnSets.toString() + " FROM topicCacheTable_tmp;";
                            Logger.log(TAG, "importSql: " + importSql);
                            db.execSQL(importSql);
                            db.execSQL("DROP TABLE topicCacheTable_tmp;");
                            Logger.log(TAG, "Import old data - done ");
                            db.setTransactionSuccessful();
                        } catch (SQLException e) {
                            Logger.log(TAG, "Error occurs while upgrading - " + e);
                            return false;
                        } finally {
                            db.endTransaction();
                        }
                    }
                } else {
                    Logger.log(TAG, "Drop old empty table and recreate new version of table.");
                    onDrop(db);
                    return false;
                }
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
        } else {
            onCreate(db);
        }
        return false;

    }

    /**
     * The drop and the create run in one transaction. An SQLException is logged, not rethrown, and
     * the rollback leaves the table as it was before the call.
     */
    @Override
    public void onDrop(SQLiteDatabase db) {
        Logger.log("BaseDBManager", "TopicCacheManagerrecreat table");
        db.beginTransaction();
        try {
            if (DBManager.isTableExist(db, "topicCacheTable")) {
                Logger.log(TAG, "drop table");
                db.execSQL("DROP TABLE topicCacheTable;");
                System.out.println("DROP TABLE topicCacheTable;");
            }
            db.execSQL("CREATE TABLE topicCacheTable ( id INTEGER PRIMARY KEY autoincrement, topicId VARCHAR(200), data BLOB);");

            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Logger.log(TAG, "Error while recreating table - " + e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Inserts only when hasTopic finds no row, so a repeat save for the same id keeps the first
     * blob and drops the new one. A failed lookup counts as absent and so leads to an insert.
     */
    public void saveTopicData(String topicId, byte[] data) {
        if (!hasTopic(topicId)) {
            ContentValues values = new ContentValues();
            values.put("topicId", topicId);
            values.put("data", data);
            dbManager.insert("topicCacheTable", values);
        }
    }

    /**
     * Returns true once the bound query yields at least one row; the cursor is closed on every
     * path.
     */
    public boolean hasTopic(String topicId) {
        Cursor cursor = null;
        try {
            cursor = dbManager.rawQuery("select * from topicCacheTable where topicId=?", new String[]{topicId});
            if (cursor != null && cursor.moveToNext()) {
                return true;
            }
        } catch (Exception e) {
            // a failed lookup counts as not cached
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return false;
    }

    /**
     * Returns the data column of the first matching row, or null when no row matches or the cursor
     * is null.
     */
    public byte[] getTopicData(String topicId) {
        byte[] data = null;
        Cursor cursor = null;
        try {
            cursor = dbManager.rawQuery("select * from topicCacheTable where topicId=?", new String[]{topicId});
            if (cursor != null && cursor.moveToNext()) {
                data = cursor.getBlob(cursor.getColumnIndex("data"));
                cursor.close();
            }
        } catch (Exception e) {
            // a failed lookup returns null
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return data;
    }
}
