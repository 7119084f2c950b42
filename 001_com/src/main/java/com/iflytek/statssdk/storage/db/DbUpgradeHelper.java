/*
 * Runs the schema and data migration for the stats log database whenever the open helper reports
 * an upgrade. It first adds ectrl, timely and impt columns to four log tables. It then moves rows
 * whose etype is 'monitorlog' from lt into a new lm table. Finally it rewrites timely, impt and
 * etype values on existing rows. Each step catches its own exception and only logs it, so a
 * failing statement does not stop the steps after it.
 */
package com.iflytek.statssdk.storage.db;

import android.database.sqlite.SQLiteDatabase;

import com.iflytek.statssdk.debug.StatsLog;

/**
 * 数据库升级助手
 * 对数据库进行升级
 */
final class DbUpgradeHelper
{
    /**
     * 升级
     */
    static void upgrade(SQLiteDatabase db)
    {
        addColumns(db, "lt");
        addColumns(db, "lb");
        addColumns(db, "st");
        addColumns(db, "nrt");
        
        // 新增monitor表, 将数据迁移到新表
        String createTable = " CREATE TABLE IF NOT EXISTS "
                + "lm" + " ( " + "id"
                + " INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT " + " , "
                + "etype" + " TEXT " + " , "
                + "ectrl" + " TEXT " + " , "
                + "timely" + " INTEGER " + " , "
                + "impt" + " INTEGER " + " , "
                + "ename" + " TEXT " + " , "
                + "logdata" + " BLOB " + " , "
                + "time" + " INTEGER " + " ) ";

        // The four migration statements share one try block. If the insert fails, the delete is
        // never reached, so monitor rows stay in lt rather than being lost.
        try
        {
            db.execSQL(createTable);
            //将lt表中的monitor数据存入到新增的monitor表
            String insertTable = "insert into lm (etype,ename,logdata,time)"
                    + " select etype,ename,logdata,time from lt"
                    + " where etype='monitorlog'";
            db.execSQL(insertTable);
            //更新新增的monitor表中的默认数据
            String updateMonitor = "update lm set timely=1,impt=2";
            // This sets timely=1 and impt=2 on every lm row, including any that were in lm before
            // this call.
            db.execSQL(updateMonitor);
            //删除lt表中的monitor数据
            String deleteLog = "delete from lt where etype='monitorlog'";
            db.execSQL(deleteLog);
        }
        catch (Exception e)
        {
            if (StatsLog.isEnabled())
            {
                StatsLog.logDebug("DbUpgradeHelper",
                        "migrateMonitorLog fail:" + e);
            }
        }

        // 将asrerrorlog的timely更新为4
        StringBuilder updateErrorLog = new StringBuilder("UPDATE ").append(
                "lt").append(" SET ");
        updateErrorLog.append("timely").append("=4");
        updateErrorLog.append(" where ").append("etype").append("='")
                .append("asrerrorlog").append("'");
        try
        {
            // Must run before the later statement that renames asrerrorlog to errorlog. After that
            // rename, this WHERE clause would match no rows.
            db.execSQL(updateErrorLog.toString());
        }
        catch (Exception e)
        {
            if (StatsLog.isEnabled())
            {
                StatsLog.logDebug("DbUpgradeHelper",
                        "updateErrorLog fail:" + e);
            }
        }

        // 更新bin表,设置timely字段为3
        StringBuilder updateBinLog = new StringBuilder("UPDATE ").append(
                "lb").append(" SET ");
        updateBinLog.append("timely").append("=3");
        try
        {
            // There is no WHERE clause, so every lb row gets timely=3.
            db.execSQL(updateBinLog.toString());
        }
        catch (Exception e)
        {
            if (StatsLog.isEnabled())
            {
                StatsLog.logDebug("DbUpgradeHelper",
                        "updateBinLog fail:" + e);
            }
        }

        // 将realtimeoplog更新为oplog, timely为1, impt为2
        String updateRealTimeOpLog = "update " + "lt" + " set "
                + "etype" + "=" + "'" + "oplog" + "'"
                + "," + "timely" + "=1" + "," + "impt" + "=2"
                + " where " + "etype" + "=" + "'" + "realtimeoplog" + "'";
        try
        {
            // Renames the etype and sets timely=1 and impt=2 in a single statement, so all three
            // change together.
            db.execSQL(updateRealTimeOpLog);
        }
        catch (Exception e)
        {
            if (StatsLog.isEnabled())
                StatsLog.logDebug(
                        "DbUpgradeHelper",
                        "updateRealTimeOpLog fail:" + e);
        }

        // 将asrerrorlog更新为errorlog
        StringBuilder updateVoiceErrorLog = new StringBuilder("UPDATE ").append("lt").append(" SET ");
        updateVoiceErrorLog.append("etype").append("='").append("errorlog").append("'");
        updateVoiceErrorLog.append(" where ").append("etype").append("='").append
                ("asrerrorlog").append("'");
        try
        {
            db.execSQL(updateVoiceErrorLog.toString());
        }
        catch (Exception e)
        {
            if (StatsLog.isEnabled())
            {
                StatsLog.logDebug("DbUpgradeHelper", "updateVoiceErrorLog fail:" + e);
            }
        }
    }
    
    /**
     * 给表添加字段
     */
    private static void addColumns(SQLiteDatabase db, String tableName)
    {
        // Example: for "lb" this runs ALTER TABLE lb ADD COLUMN ectrl TEXT, then the same with
        // timely INTEGER default 2, then impt INTEGER default 2. The defaults fill existing rows.
        // If any ALTER throws, for instance because the table is missing or a column already
        // exists, the table is dropped with all its rows and any column already added.
        StringBuilder alterStartSb = new StringBuilder(
                "ALTER TABLE ");
        alterStartSb.append(tableName).append(" ADD COLUMN ");
        try
        {
            db.execSQL(alterStartSb + "ectrl"
                    + " TEXT ");
            
            db.execSQL(alterStartSb + "timely"
                    + " INTEGER "
                    + " default 2");
            
            db.execSQL(alterStartSb + "impt"
                    + " INTEGER "
                    + " default 2");
        }
        catch (Exception e)
        {
            // 添加字段失败时删除该表
            if (StatsLog.isEnabled())
            {
                StatsLog.logDebug("DbUpgradeHelper",
                        "upgradeTable fail:" + e);
            }
            try
            {
                db.execSQL("DROP TABLE IF EXISTS " + tableName);
            }
            catch (Exception e2)
            {
                if (StatsLog.isEnabled())
                {
                    StatsLog.logDebug("DbUpgradeHelper",
                            "upgradeTable fail:" + e);
                }
            }
        }
    }

}
