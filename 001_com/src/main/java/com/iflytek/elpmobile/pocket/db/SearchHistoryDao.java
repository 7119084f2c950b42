/*
 * Keeps a per-user search history of ids, each with a time string. saveHistory calls existsHistory
 * before choosing update or insert, since the table has no key that would stop duplicate ids.
 * queryHistory returns the current user's entries with the greatest time strings, and
 * deleteHistory and clearHistory remove one entry or all of them. Each call reads the user id from
 * UserManager when it runs.
 */
package com.iflytek.elpmobile.pocket.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.db.TableManager;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.pocket.manager.DBManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找历史管理
 */
public class SearchHistoryDao
        implements TableManager,
        DbSchema.Columns.SearchHistoryColumns,
        DbSchema.TableDefinitions.SearchHistoryTableSql {
    private static final String TAG = "SearchHistoryTableManager";
    private DBManager dbManager;

    public SearchHistoryDao(DBManager dbManager) {
        this.dbManager = dbManager;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.beginTransaction();

            //创建搜索历史表
            db.execSQL(CREATE_TABLE_SQL);
            db.setTransactionSuccessful();

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            db.endTransaction();
        }

    }

    @Override
    public boolean onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            db.beginTransaction();
            // Any upgrade drops the history table, losing all saved searches; the finally block
            // rebuilds it through onCreate.
            db.execSQL(DROP_TABLE_SQL);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            db.endTransaction();
            onCreate(db);
        }
        return false;
    }

    @Override
    public void onDrop(SQLiteDatabase db) {
        db.execSQL(DROP_TABLE_SQL);
    }


    /**
     * 存储历史记录，如果已经存在，则更新搜索时间，否则插入
     * @Methods Name saveHistory
     * @param id 历史记录id
     * @param time 搜索时间
     */
    public void saveHistory(String id, String time) {
        // A null or empty id or time leaves the table unchanged.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(time)) {
            return;
        }
        try {
            String userId = UserManager.getInstance().getUserId();
            ContentValues values = new ContentValues();
            values.put(ID, id); // 历史记录id
            values.put(USER_ID, userId); // 用户id
            values.put(TIME, time); // 搜索时间
            // The update writes all three columns, so id and user id are rewritten with the values
            // they already match and only time really changes.
            String updateClause = String.format("%s = ? and %s = ?", ID, USER_ID);

            // Existence is checked for the current user only, so the same id can be stored once
            // for each user.
            if (existsHistory(id)) {
                dbManager.updateRowsWithArgs(TABLE_NAME, values, updateClause, new String[]{id, userId});
                Log.i("lisi", "update" + id + "时间：" + time);
            } else {
                dbManager.insertRow(TABLE_NAME, values);
                Log.i("lisi", "insert" + id + "时间：" + time);
            }


        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void deleteHistory(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        try {
            // Deletes the id only for the current user; a null or empty id deletes nothing.
            dbManager.execSQLWithArgs("delete from " + TABLE_NAME
                            + " where " + ID + " = ? and "
                            + USER_ID + " = ? ",
                    new String[]{id, UserManager.getInstance().getUserId()});
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public boolean existsHistory(String id) {
        boolean exists = false;
        Cursor cursor = null;
        // A null or empty id returns false without querying; a query error is printed and also
        // gives false.
        if (!TextUtils.isEmpty(id)) {
            try {
                cursor = dbManager.rawQueryWithArgs(
                        "select * from " + TABLE_NAME
                                + " where " + ID + " = ? and "
                                + USER_ID + " = ? ",
                        new String[]{id, UserManager.getInstance().getUserId()});

                if (cursor != null && cursor.moveToNext()) {
                    exists = true;
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                CursorUtils.closeCursor(cursor);
            }
        }
        return exists;
    }

    /**
     * 从数据库表查找历史记录
     * @Methods Name queryHistory
     * @param count 查找条数
     * @param column 要读取的列名
     * @return 历史记录
     */
    public List<String> queryHistory(int count, String column) {
        List<String> list = null;
        // A count of zero or less returns null, while a positive count returns a list, which may
        // be empty.
        if(count > 0) {
            Cursor cursor = null;
            list = new ArrayList<String>();
            String userId = UserManager.getInstance().getUserId();
            try {
                // Sorting is on the text time column and LIMIT caps the rows; for example count 5
                // with 8 stored entries returns the 5 with the greatest time strings.
                String sql = "SELECT * FROM "+ TABLE_NAME + " WHERE " + USER_ID + "=" + userId + " ORDER BY " + TIME
                        + " DESC LIMIT " + count;
                cursor = dbManager.rawQuery2(sql);
                if(cursor != null) {
                    while (cursor.moveToNext())
                    {
                        // column must name one of the table's columns, such as id or time; values
                        // are collected in the sorted order.
                        list.add(cursor.getString(cursor.getColumnIndex(column)));
                    }
                    cursor.close();
                }
            }catch(Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        return list;
    }

    /**
     * 清空当前用户的搜索历史
     */
    public void clearHistory() {
        String userId = UserManager.getInstance().getUserId();
        try {
            // Removes every history row whose userId column equals the current user id, which is
            // written into the clause text.
            dbManager.deleteRowsByClause(TABLE_NAME, USER_ID + "=" + userId);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
