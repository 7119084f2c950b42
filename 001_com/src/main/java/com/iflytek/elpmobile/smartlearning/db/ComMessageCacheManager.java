/*
 * Caches community messages in one SQLite table, one row per message, with rows selected by user
 * ID and role type. The TableManager callbacks work on the raw SQLiteDatabase passed in and
 * create, migrate or recreate the table. The data methods go through the shared DBManager.
 * insertMessages converts each message with toContentValues and inserts them in bulk.
 * queryMessages rebuilds the newest rows for a user and role into messages marked as read, while
 * countMessages and the two delete methods count or trim the same rows.
 */
package com.iflytek.elpmobile.smartlearning.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.db.TableManager;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.smartlearning.db.DbContract.Columns.ComMessageColumns;
import com.iflytek.elpmobile.smartlearning.db.DbContract.Tables.ComMessageCacheTable;
import com.iflytek.elpmobile.smartlearning.manager.DBManager;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ComMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing both the column interface and the table interface lets this class use TABLE_NAME,
 * COLUMNS, CREATE_TABLE, DROP_TABLE and every column name unqualified.
 */
public class ComMessageCacheManager implements TableManager,
        ComMessageColumns, ComMessageCacheTable {

    public static final String TAG = "ComMessageCacheManager";

    /**
     * Every data method below reads or writes through this manager, while the schema callbacks use
     * the SQLiteDatabase they are handed instead.
     */
    private DBManager dbManager;

    public ComMessageCacheManager(DBManager dbManager) {
        this.dbManager = dbManager;
    }

    /**
     * CREATE_TABLE has no IF NOT EXISTS, so on an existing table the statement throws. The
     * exception is only printed, and endTransaction rolls back because setTransactionSuccessful
     * was never reached.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.log(TAG, "createTable run");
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
     * Returns false on every path. A missing table is created, and an existing one is either
     * recreated empty or rebuilt with its old data copied across.
     */
    @Override
    public boolean onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (!DBManager.isTableExist(db, TABLE_NAME)) {
            Logger.log(TAG, "createTable run");
            onCreate(db);
            return false;
        } else {
            Logger.log("BaseDBManager", "ComMessageCacheManager upgradeTable");
            if (DBManager.isTableExist(db, TABLE_NAME)) {
                Cursor cur = db.rawQuery("SELECT * FROM " + TABLE_NAME + " LIMIT 1;", null);
                try {
                    // An empty old table, or a null cursor, has nothing worth keeping, so onDrop
                    // drops it and creates it again with the current schema.
                    if (cur == null || !cur.moveToNext()) {
                        // 复制结果:查询不到数据，直接删除旧表，再创建新表
                        Logger.log(TAG, "Drop old empty table and recreate new version of table.");
                        onDrop(db);
                        return false;
                    }
                    // Collects the names from COLUMNS that the old table still has, since
                    // getColumnIndex gives -1 for a missing column. For an old table holding only
                    // name, userId and tid, this builds ",name,userId,tid".
                    StringBuilder fieldsSb = new StringBuilder();
                    for (String field : COLUMNS) {
                        if (cur.getColumnIndex(field) > -1) {
                            fieldsSb.append(",");
                            fieldsSb.append(field);
                        }
                    }
                    // If none of the listed columns survive, nothing is migrated and the old table
                    // is left exactly as it was.
                    if (fieldsSb.length() > 0) {
                        // Removes the leading comma, turning ",name,userId,tid" into
                        // "name,userId,tid" for both column lists of the INSERT ... SELECT.
                        fieldsSb.delete(0, 1);
                        db.beginTransaction();
                        try {
                            Logger.log(TAG, "Import old data - begin");
                            // The old table is renamed aside before the new one is created under
                            // the same name, so rows can be copied by column name from _tmp.
                            // Because COLUMNS includes tid, old primary keys carry over.
                            db.execSQL("ALTER TABLE " + TABLE_NAME + " RENAME TO " + TABLE_NAME + "_tmp;");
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
        }
        return false;
    }

    /**
     * Drops the table when it exists, because DROP_TABLE has no IF EXISTS, then creates it again
     * in the same transaction, so every cached row is lost. An SQL error is logged and the whole
     * step rolls back.
     */
    @Override
    public void onDrop(SQLiteDatabase db) {
        Logger.log("BaseDBManager", "ComMessageCacheManagerrecreat table");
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
     * Builds one ContentValues per message in list order and passes them to insertAll in one call,
     * returning its result. tid is never set, so each row gets a new autoincrement key and the
     * same message inserted twice yields two rows.
     */
    public int insertMessages(List<ComMessage> comMessages) {
        List<ContentValues> list = new ArrayList<ContentValues>();
        for (ComMessage message : comMessages) {
            list.add(toContentValues(message));
        }
        return dbManager.insertAll(TABLE_NAME, list);
    }

    /**
     * Only the addScoreInfo string of the extra data is stored. comment_extra and dynamic_desc are
     * skipped when null, which leaves them null in the new row. tid, data1 and data2 are never
     * written.
     */
    public ContentValues toContentValues(ComMessage message) {
        ContentValues values = new ContentValues();
        values.put(ComMessageColumns.USER_ID, message.getUserId());
        values.put(ComMessageColumns.NAME, message.getName());
        values.put(ComMessageColumns.COMMENT_DESC, message.getCommentDesc());
        values.put(ComMessageColumns.COMMENT_TITLE, message.getCommentTitle());
        if (message.getExtraData() != null
                && message.getExtraData().addScoreInfo != null) {
            values.put(ComMessageColumns.COMMENT_EXTRA,
                    message.getExtraData().addScoreInfo);
        }
        if (message.getDynamicDesc() != null) {
            values.put(ComMessageColumns.DYNAMIC_DESC, message.getDynamicDesc());
        }
        values.put(ComMessageColumns.ICON_URL, message.getIconUrl());
        values.put(ComMessageColumns.PUBLIC_TIME, message.getPublicTime());
        values.put(ComMessageColumns.TYPE, message.getType());
        values.put(ComMessageColumns.ROLE_TYPE, message.getRoleType());
        values.put(ComMessageColumns.MESSAGE_ID, message.getMessageId());
        values.put(ComMessageColumns.NOTIFY_ID,
                message.getNotifyId());
        return values;
    }

    /**
     * Removes all rows for one user and role, the same pair that queryMessages and countMessages
     * select on.
     */
    public void deleteByUserAndRole(String userId, String role) {
        String sql = "DELETE FROM " + TABLE_NAME + " WHERE "
                + ComMessageColumns.USER_ID + " = ? AND "
                + ComMessageColumns.ROLE_TYPE + " = ?";
        dbManager.execSQL(sql, new String[]{userId, role});
    }

    /**
     * Trims rows of every user and role at once, keeping only those whose public_time is not less
     * than the given value.
     */
    public void deleteBefore(String time) {
        String sql = "DELETE FROM " + TABLE_NAME + " WHERE "
                + ComMessageColumns.PUBLIC_TIME + " < ?";
        dbManager.execSQL(sql, new String[]{time});
    }

    /**
     * Returns at most limit messages for the user and role, newest public_time first. The ORDER BY
     * and LIMIT clauses ride on the end of the WHERE string, and limit is concatenated rather than
     * bound.
     */
    public List<ComMessage> queryMessages(String userId, String role, int limit) {
        List<ComMessage> ret = new ArrayList<ComMessage>();
        String where = ComMessageColumns.USER_ID + "=? AND "
                + ComMessageColumns.ROLE_TYPE + " = ?" + " ORDER BY " + ComMessageColumns.PUBLIC_TIME + " DESC " + " LIMIT " + limit;
        String sql = "select * from " + TABLE_NAME + " WHERE " + where;
        Cursor cursor = dbManager.rawQuery(sql, new String[]{userId, role});
        while (cursor.moveToNext()) {
            ComMessage message = new ComMessage();
            message.setId(cursor.getString(cursor.getColumnIndex(ComMessageColumns.TID)));
            message.setUserId(cursor.getString(cursor.getColumnIndex(ComMessageColumns.USER_ID)));
            message.setDynamicDesc(cursor.getString(cursor.getColumnIndex(ComMessageColumns.DYNAMIC_DESC)));
            message.setIconUrl(cursor.getString(cursor.getColumnIndex(ComMessageColumns.ICON_URL)));
            message.setMessageId(cursor.getString(cursor.getColumnIndex(ComMessageColumns.MESSAGE_ID)));
            message.setName(cursor.getString(cursor.getColumnIndex(ComMessageColumns.NAME)));
            // public_time is read as a string and parsed to a long, so a null or non-numeric value
            // stored there throws NumberFormatException.
            message.setPublicTime(Long.parseLong(cursor.getString(cursor.getColumnIndex(ComMessageColumns.PUBLIC_TIME))));
            message.setType(cursor.getInt(cursor.getColumnIndex(ComMessageColumns.TYPE)));
            message.setNotifyId(cursor.getString(cursor.getColumnIndex(ComMessageColumns.NOTIFY_ID)));
            // This mirrors toContentValues: an ExtraData holding only addScoreInfo is rebuilt just
            // when comment_extra is non-null, otherwise extraData stays unset.
            if (cursor.getString(cursor.getColumnIndex(ComMessageColumns.COMMENT_EXTRA)) != null) {
                ComMessage.ExtraData extraData = new ComMessage.ExtraData();
                extraData.addScoreInfo = cursor.getString(cursor.getColumnIndex(ComMessageColumns.COMMENT_EXTRA));
                message.setExtraData(extraData);
            }
            message.setCommentDesc(cursor.getString(cursor.getColumnIndex(ComMessageColumns.COMMENT_DESC)));
            message.setCommentTitle(cursor.getString(cursor.getColumnIndex(ComMessageColumns.COMMENT_TITLE)));
            // Every message coming out of the cache is marked read, whatever state it had when it
            // was stored.
            message.setRead(true);
            ret.add(message);
        }
        cursor.close();
        return ret;

    }

    /**
     * Returns how many rows match the user and role, or 0 when the cursor is null or empty. The
     * cursor is closed in finally even if reading fails.
     */
    public int countMessages(String userId, String role) {
        String sql = "SELECT COUNT(*) FROM " + TABLE_NAME + " WHERE "
                + ComMessageColumns.USER_ID + " = ? AND "
                + ComMessageColumns.ROLE_TYPE + " = ?";
        Cursor cursor = dbManager.rawQuery(sql, new String[]{userId, role});
        int count = 0;
        try {
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }
}
