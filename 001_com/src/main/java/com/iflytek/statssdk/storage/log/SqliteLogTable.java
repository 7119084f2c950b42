/*
 * Maps statistics log entities to rows of a SQLite table named in the constructor, and reads them
 * back through the hooks BaseLogTable overrides. Rows are written as ContentValues keyed by the
 * schema's columns. Each row read is rebuilt as a StatsLogEntity, and its log data's byte length
 * is charged against a LogQuota. Per-level row caps come from the configured daily quota, and
 * expired rows may be deleted.
 */
package com.iflytek.statssdk.storage.log;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.common.util.io.IOUtils;
import com.iflytek.statssdk.config.LogConfigurationController;
import com.iflytek.statssdk.debug.StatsLog;
import com.iflytek.statssdk.debug.StringByteLength;
import com.iflytek.statssdk.entity.LogEntity;
import com.iflytek.statssdk.entity.StatsLogEntity;
import com.iflytek.statssdk.cache.LogQuota;

import java.util.ArrayList;

public final class SqliteLogTable extends BaseLogTable
{
    public SqliteLogTable(String tableName)
    {
        super(tableName);
    }

    /**
     * The cap for a level is whatever daily quota the configuration gives for it.
     */
    @Override
    protected final int getMaxCount(int logLevel)
    {
        return LogConfigurationController.getDailyQuota(logLevel);
    }

    /**
     * The id column is never written by toContentValues; SQLite assigns it, and queryLogs reads it
     * back into entity.id. The other column names must match the keys used when writing and
     * reading.
     */
    @Override
    protected final String getCreateTableSql()
    {
        return " CREATE TABLE IF NOT EXISTS " + super.getTableName()
                + " ( id INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT "
                + " , etype TEXT " + " , ectrl TEXT " + " , timely INTEGER "
                + " , impt INTEGER " + " , ename TEXT " + " , count INTEGER "
                + " , version TEXT " + " , df TEXT " + " , time INTEGER " + " ) ";
    }

    /**
     * The cast requires a StatsLogEntity; any other LogEntity subclass throws ClassCastException
     * here.
     */
    @Override
    protected final ContentValues toContentValues(final LogEntity entity)
    {
        final StatsLogEntity statsEntity = (StatsLogEntity)entity;
        ContentValues result = new ContentValues();
        result.put("etype", statsEntity.eventType);
        result.put("ectrl", entity.getControlCode());
        result.put("impt", entity.getImportance());
        result.put("timely", entity.getTimely());
        result.put("ename", statsEntity.eventName);
        result.put("count", statsEntity.count);
        result.put("version", statsEntity.version);
        result.put("df", statsEntity.channel);
        result.put("time", entity.time);
        return result;
    }

    /**
     * Returns null when the database cannot be opened, when no row matches, or when any Exception
     * occurs. Otherwise it returns the entities built, which may be fewer than the rows matched.
     */
    @Override
    protected final ArrayList<LogEntity> queryLogs(String tableName,
            String selection, String[] selectionArgs, String orderBy,
            String limit, LogQuota logQuota)
    {
        final SQLiteDatabase database = openDatabase();
        if (database == null)
        {
            return null;
        }

        Cursor cursor = null;
        try
        {
            cursor = database.query(tableName, null, selection, selectionArgs,
                    null, null, orderBy, limit);
            if (cursor != null && cursor.moveToFirst())
            {
                // If any column is missing, getColumnIndexOrThrow throws; the outer catch logs it
                // and the method returns null.
                final int idColIndex = cursor.getColumnIndexOrThrow("id");
                final int etypeColIndex = cursor.getColumnIndexOrThrow("etype");
                final int ectrlColIndex = cursor.getColumnIndexOrThrow("ectrl");
                final int timelyColIndex = cursor.getColumnIndexOrThrow("timely");
                final int imptColIndex = cursor.getColumnIndexOrThrow("impt");
                final int enameColIndex = cursor.getColumnIndexOrThrow("ename");
                final int countColIndex = cursor.getColumnIndexOrThrow("count");
                final int versionColIndex = cursor.getColumnIndexOrThrow("version");
                final int dfColIndex = cursor.getColumnIndexOrThrow("df");
                final int timeColIndex = cursor.getColumnIndexOrThrow("time");
                ArrayList<LogEntity> ret = new ArrayList<LogEntity>();
                try
                {
                    do
                    {
                        final String eventType = cursor.getString(etypeColIndex);
                        final String eventName = cursor.getString(enameColIndex);
                        final int count = cursor.getInt(countColIndex);
                        final String version = cursor.getString(versionColIndex);
                        final String channel = cursor
                                .getString(dfColIndex);
                        final long time = cursor.getLong(timeColIndex);
                        // The entity is built from the row's text and count columns, then given
                        // the row's id, time, control code, timely flag and importance.
                        final StatsLogEntity entity = StatsLogEntity.obtain(eventType,
                                eventName, count, version, channel);
                        entity.id = cursor.getInt(idColIndex);
                        entity.time = time;
                        entity.setControlCode(cursor.getString(ectrlColIndex));
                        entity.setTimely(cursor.getInt(timelyColIndex));
                        entity.setImportance(cursor.getInt(imptColIndex));
                        if (StatsLog.isEnabled())
                        {
                            StatsLog.logDebugIfEnabled("StatisticsLogTable", "queryEntities(), entity is " + entity);
                        }
                        ret.add(entity);
                        // Rows keep being read while any remain. When a SQL limit string is given,
                        // reading also stops once the quota's remaining limit is no longer
                        // positive; with a null limit, the quota is charged but never stops the
                        // loop.
                        logQuota.consume(StringByteLength.byteLength(entity.logData));
                    } while (cursor.moveToNext() && (limit == null || logQuota.getLimit() > 0));
                }
                catch (OutOfMemoryError e)
                {
                    // On OutOfMemoryError the quota is zeroed and the entities built so far are
                    // still returned.
                    logQuota.setLimit(0);
                    if (StatsLog.isEnabled())
                    {
                        StatsLog.logDebugIfEnabled("StatisticsLogTable", "after query db, OOM occur when construct log entities, now log count is " + ret
                                .size());
                    }
                }
                return ret;
            }
        }
        catch (Exception e)
        {
            if (StatsLog.isEnabled())
            {
                StatsLog.logDebug("StatisticsLogTable", "db operation error:"
                        + e);
            }
        }
        finally
        {
            // The cursor is closed on every path, including the early return of the list.
            IOUtils.closeQuietly(cursor);
        }
        return null;
    }

    /**
     * Always true, so expired rows of this table may be deleted.
     */
    @Override
    public final boolean canDeleteExpired()
    {
        return true;
    }
}
