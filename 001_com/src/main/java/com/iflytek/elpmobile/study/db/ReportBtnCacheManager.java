/*
 * Records which (uid, topicsetid) pairs have a report entry, in the reportBtnCache table, and
 * manages that table's lifecycle for the database manager through TableManager. onCreate builds
 * the table, and onDrop drops and recreates it. onUpgrade migrates existing rows by renaming the
 * old table, creating the current schema and copying across the columns both tables share.
 * saveReport calls hasReport first, so each pair is inserted once; hasReport runs a parameterised
 * query through DBManager and treats errors as absent.
 */
package com.iflytek.elpmobile.study.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.framework.db.TableManager;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.study.db.StudyDbSchema.Columns.ReportColumns;
import com.iflytek.elpmobile.study.db.StudyDbSchema.Tables;
import com.iflytek.elpmobile.study.db.StudyDbSchema.Tables.ReportTable;
import com.iflytek.elpmobile.study.manager.DBManager;

/**
 * 缓存表
 */
public class ReportBtnCacheManager implements TableManager, ReportColumns, ReportTable {
    private static final String TAG = "ReportBtnCacheManager";
    private DBManager dbManager;

    public ReportBtnCacheManager(DBManager dbManager) {
        this.dbManager = dbManager;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.log("BaseDBManager", "ReportBtnCacheManager createTable");
        db.beginTransaction();
        try {
            // Unlike in the PK manager, an exception from CREATE_SQL is not caught here: it
            // propagates after finally ends the transaction without success.
            db.execSQL(CREATE_SQL);
            System.out.println("创建：" + CREATE_SQL);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public boolean onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.log("BaseDBManager", "ReportBtnCacheManager upgradeTable");
        // When the table exists, one row is read to learn which of the current columns the old
        // table has.
        if (DBManager.tableExists(db, Tables.ReportTable.TABLE_NAME)) {
            // If the table exists, move all the data out and create a new one
            // and then
            // add all the data back.
            Cursor cursor = db.rawQuery("SELECT * FROM "
                    + Tables.ReportTable.TABLE_NAME + " LIMIT 1;", null);

            try {
                if (cursor != null && cursor.moveToNext()) {
                    // Build import SQL based on old column data table.
                    StringBuilder importColumns = new StringBuilder();
                    for (String columnName : Tables.ReportTable.COLUMNS) {
                        // getColumnIndex returns -1 for a column the old table lacks, so only
                        // shared columns are copied. For example, if the old table has uid but not
                        // topicsetid, importColumns becomes ",uid".
                        if (cursor.getColumnIndex(columnName) > -1) {
                            importColumns.append(",");
                            importColumns.append(columnName);
                        }
                    }

                    if (importColumns.length() > 0) {
                        // Strips the leading comma, so ",uid,topicsetid" becomes "uid,topicsetid".
                        importColumns.delete(0, 1);
                    } else {
                        // With no shared column, the old table is left untouched and the method
                        // returns.
                        return false;
                    }

                    // Rename, create, copy and drop run in one transaction, so a failure rolls
                    // back to the original table.
                    db.beginTransaction();
                    try {
                        Logger.log(TAG, "Import old data - begin");
                        // The old table is renamed first so that CREATE_SQL can reuse the name.
                        db.execSQL("ALTER TABLE "
                                + Tables.ReportTable.TABLE_NAME + " RENAME TO "
                                + Tables.ReportTable.TABLE_NAME + "_tmp;");

                        db.execSQL(Tables.ReportTable.CREATE_SQL);
                        // The same column list on both sides keeps values aligned by name.
                        String importSql = "INSERT INTO "
                                + Tables.ReportTable.TABLE_NAME + " ("
                                + importColumns.toString() + ") SELECT "
                                + importColumns.toString() + " FROM "
                                + Tables.ReportTable.TABLE_NAME + "_tmp;";
                        Logger.log(TAG, "importSql: " + importSql);

                        db.execSQL(importSql);

                        db.execSQL("DROP TABLE " + Tables.ReportTable.TABLE_NAME
                                + "_tmp;");
                        Logger.log(TAG, "Import old data - done ");
                        db.setTransactionSuccessful();
                    } catch (SQLException e) {
                        Logger.log(TAG,
                                "Error occurs while upgrading - " + e);
                        // On SQLException, endTransaction in finally rolls everything back and the
                        // old table stays in place.
                        return false;
                    } finally {
                        db.endTransaction();
                    }
                } else {
                    // If old table is empty, just drop the table and create the
                    // new one.
                    Logger.log(TAG,
                            "Drop old empty table and recreate new version of table.");
                    // onDrop drops and recreates the table in its own transaction.
                    onDrop(db);
                    return false;
                }
            } finally {
                // The outer finally closes the probe cursor on every return path, including the
                // early returns above.
                if (cursor != null) {
                    cursor.close();
                }
            }

        } else {
            // Create a new table since the table is not existed.
            onCreate(db);
        }
        // Every path returns false.
        return false;
    }

    @Override
    public void onDrop(SQLiteDatabase db) {
        Logger.log("BaseDBManager", "ReportBtnCacheManagerrecreat table");
        // Drop table
        db.beginTransaction();
        try {
            // The existence check lets this method also create the table when it is missing.
            if (DBManager.tableExists(db, Tables.ReportTable.TABLE_NAME)) {
                Logger.log(TAG, "drop table");
                db.execSQL(Tables.ReportTable.DROP_SQL);
                System.out.println(Tables.ReportTable.DROP_SQL);
            }
            db.execSQL(Tables.ReportTable.CREATE_SQL);
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            // A failure is logged and the transaction rolls back, leaving the table as it was.
            Logger.log(TAG,
                    "Error while recreating table - " + e);
        } finally {
            db.endTransaction();
        }
    }

    public void saveReport(String uid, String topicSetId) {
        // Inserts only when the pair is absent, so repeated calls keep one row per pair.
        if (!hasReport(uid, topicSetId)) {
            ContentValues initialValues = new ContentValues();
            initialValues.put(ReportColumns.UID, uid);
            initialValues.put(ReportColumns.TOPICSET_ID, topicSetId);
            // The id column is left for SQLite to assign through autoincrement.
            dbManager.insert(Tables.ReportTable.TABLE_NAME, initialValues);
        }
    }

    public boolean hasReport(String userId, String topicSetId) {
        Cursor cursor = null;
        try {
            cursor = dbManager.query("select * from "
                            + Tables.ReportTable.TABLE_NAME + " where " + ReportColumns.UID
                            + "=? and " + ReportColumns.TOPICSET_ID + "=?",
                    new String[]{userId, topicSetId});
            // Any match counts; query errors are swallowed and reported as false.
            if (cursor != null && cursor.moveToNext()) {
                return true;
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }
}
