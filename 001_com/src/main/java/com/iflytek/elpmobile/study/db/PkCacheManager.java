/*
 * Caches PK practice records, each a pkid with a date string, in the PK table defined by
 * StudyDbSchema. It implements TableManager so the database manager can create the table on first
 * run or on upgrade. Reads and writes go through the injected DBManager rather than a raw
 * SQLiteDatabase. saveCache works as an upsert: it calls hasCache first, then runs an UPDATE of
 * the date or an INSERT of a new pair, and deleteCache likewise checks hasCache before deleting.
 * Read failures become null results and write failures are logged, not thrown.
 */
package com.iflytek.elpmobile.study.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.iflytek.elpmobile.framework.db.TableManager;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.study.db.StudyDbSchema.Columns.PkColumns;
import com.iflytek.elpmobile.study.db.StudyDbSchema.Tables;
import com.iflytek.elpmobile.study.db.StudyDbSchema.Tables.PkTable;
import com.iflytek.elpmobile.study.entities.PKCacheInfo;
import com.iflytek.elpmobile.study.manager.DBManager;

import java.util.ArrayList;
import java.util.List;

/**
 * PK缓存表
 */
public class PkCacheManager implements TableManager, PkColumns, PkTable {
    private static final String TAG = "PKCacheManager";
    /**
     * Supplies query, rawQuery and execSQL for every data method, so it must be non-null.
     */
    private DBManager dbManager;

    public PkCacheManager(DBManager dbManager) {
        this.dbManager = dbManager;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.log("BaseDBManager", "PKCacheManager createTable");
        // Any exception from CREATE_SQL is logged and swallowed, and the transaction then ends
        // without being marked successful.
        db.beginTransaction();
        try {
            Log.d(TAG, "sql:" + CREATE_SQL);
            db.execSQL(CREATE_SQL);
            System.out.println("创建：" + CREATE_SQL);
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.d(TAG, "createTable | Exception: " + ex);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public boolean onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.log("BaseDBManager", "PKCacheManager upgradeTable");
        // Create the table if it does not exist.
        if (!DBManager.tableExists(db, Tables.PkTable.TABLE_NAME)) {
            onCreate(db);
        }
        // Both paths return false.
        return false;
    }

    @Override
    public void onDrop(SQLiteDatabase db) {
    }

    /**
     * 获取所有PK练习
     *
     * @return
     */
    public List<PKCacheInfo> getAllCache() {
        List<PKCacheInfo> list;
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM " + PkTable.TABLE_NAME;
            cursor = dbManager.rawQuery(sql);
            list = new ArrayList<PKCacheInfo>();
            while (cursor.moveToNext()) {
                PKCacheInfo cacheData = new PKCacheInfo();
                // Columns are read by position, 0 for pkid and 1 for date, because SELECT *
                // returns them in the order of PkTable.CREATE_SQL.
                cacheData.setPkId(cursor.getString(0));
                cacheData.setDate(cursor.getString(1));
                list.add(cacheData);
            }
            cursor.close();
            return list;
        } catch (Exception ex) {
            // Any failure returns null instead of an empty list, so callers must tell null apart
            // from no rows.
            return null;
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception ex) {
            }
        }
    }

    public PKCacheInfo getCache(String pkId) {
        Cursor cursor = null;
        PKCacheInfo cacheData;
        try {
            // The pkid is bound as a parameter rather than concatenated into the SQL.
            String sql = "SELECT * FROM " + PkTable.TABLE_NAME
                    + " where " + PKID + " = ?";
            cursor = dbManager.query(sql, new String[]{pkId});
            cacheData = new PKCacheInfo();
            if (cursor.moveToNext()) {
                cacheData.setPkId(cursor.getString(0));
                cacheData.setDate(cursor.getString(1));
            } else {
                // No matching row gives null; if several rows share the pkid, only the first one
                // is read.
                return null;
            }
        } catch (Exception ex) {
            return null;
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception ex) {
            }
        }
        return cacheData;
    }

    /**
     * 保存所有PK练习
     *
     * @param cacheDataList
     */
    public void saveAll(List<PKCacheInfo> cacheDataList) {
        // A null list is ignored; otherwise each element is saved on its own, each with its own
        // existence check.
        if (cacheDataList != null) {
            for (PKCacheInfo cacheData : cacheDataList) {
                saveCache(cacheData);
            }
        }
    }

    public void saveCache(PKCacheInfo cacheData) {
        try {
            String[] whereArgus;
            String sql;
            // For an existing pkid only the date changes. For example, saving (p1, d2) when (p1,
            // d1) is stored leaves the single row (p1, d2).
            if (hasCache(cacheData.getPkId())) {
                sql = "update " + PkTable.TABLE_NAME + " set " + DATE
                        + " = ? where " + PKID + " = ?";
                whereArgus = new String[]{cacheData.getDate(),
                        cacheData.getPkId()};
            } else {
                sql = "insert into " + PkTable.TABLE_NAME + " (" + PKID + ", "
                        + DATE + ") values(?, ?)";
                // Arguments follow the column order of the INSERT, pkid then date.
                whereArgus = new String[]{cacheData.getPkId(),
                        cacheData.getDate()};
            }
            dbManager.execSQL(sql, whereArgus);
        } catch (Exception ex) {
            Log.e(TAG, "updateCacheData | Exception: " + ex);
        }
    }

    /**
     * 删除PK练习本地缓存
     *
     * @param pkId
     */
    public void deleteCache(String pkId) {
        String sql;
        // Deleting a pkid that is not stored does nothing.
        if (hasCache(pkId)) {
            try {
                sql = "delete from " + PkTable.TABLE_NAME + " where " + PKID
                        + " = ?";
                dbManager.execSQL(sql,
                        new String[]{pkId});
            } catch (Exception ex) {
                Log.e(TAG, "deleteCacheData | Exception: " + ex);
            }
        }
    }

    public boolean hasCache(String pkId) {
        Cursor cursor = null;
        try {
            cursor = dbManager.query("select * from "
                            + PkTable.TABLE_NAME + " where " + PKID
                            + " = ?",
                    new String[]{pkId});
            // Returns true once any row matches, and false when nothing matches or the query
            // fails.
            if (cursor != null && cursor.moveToNext()) {
                cursor.close();
                return true;
            }
        } catch (Exception ex) {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }
}
