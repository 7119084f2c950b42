/*
 * Holds incoming log entities in per-type memory buffers and moves them into per-type stores. The
 * move happens when the buffered total passes a configured threshold, when flush is called, and at
 * the start of every query, so queries also see buffered entries. Both maps come from the
 * AbstractStorage setters and must be set before use. The hasImportant flag links saveLogs and
 * moveMemToDb: it picks which threshold applies and is cleared on each move. Queries drop and
 * delete entries whose upload is blocked, and repeat while a whole pass was blocked.
 */
package com.iflytek.statssdk.storage.cache;

import com.iflytek.statssdk.config.LogConfigurationController;
import com.iflytek.statssdk.control.EmergencyController;
import com.iflytek.statssdk.debug.StatsLog;
import com.iflytek.statssdk.entity.LogEntity;
import com.iflytek.statssdk.cache.LogBuffer;
import com.iflytek.statssdk.cache.LogQuota;
import com.iflytek.statssdk.cache.LogStore;
import com.iflytek.statssdk.constants.LogLevels;
import com.iflytek.statssdk.storage2.AbstractStorage;
import com.iflytek.statssdk.storage2.Flushable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class CachedStorage extends AbstractStorage implements Flushable
{
    // Indicates whether the memory cache contains important data
    private boolean hasImportant = false;

    /**
     * The event type is mapped to a log-type id, which selects the buffer. If that type has no
     * buffer, the list is dropped without being stored. Entities are marked in use only after the
     * whole list has been inserted.
     */
    @Override
    public final void saveLogs(String eventType, List<LogEntity> list)
    {
        int logType = LogConfigurationController.getLogType(eventType).getId();
        LogBuffer logBuffer = getMemCache(logType);
        if (logBuffer != null)
        {
            logBuffer.insert(list);
            for (LogEntity entity : list)
            {
                entity.markInUse();
                if (entity.getImportance() == 1)
                {
                    // has important log in memory
                    hasImportant = true;
                }
            }
            // The count covers buffers of every type, and the comparison is strictly greater. For
            // example, 3 entries in one type plus 2 in another, against a threshold of 4, trigger
            // a move.
            if (countMemLogs() > LogConfigurationController.getLogCount(hasImportant))
            {
                moveMemToDb();
            }
        }
    }

    /**
     * Adds the buffered entries of every type to each store's count for every level in
     * LogLevels.LEVELS.
     */
    @Override
    public final int getLogCount()
    {
        int count = countMemLogs();
        for (LogStore dao : dbOperates.values())
        {
            for (Integer level : LogLevels.LEVELS)
            {
                count += dao.count(level);
            }
        }
        return count;
    }

    /**
     * The buffer is drained first so the store holds every entry. The do-while then queries by
     * timely set until a pass has at least one unblocked entry, or had nothing blocked at all.
     */
    @Override
    public final List<LogEntity> queryLogs(int logType,
            Set<Integer> timelyType, int forPeeking, int limit,
            LogQuota logQuota)
    {
        moveMemToDb();
        LogStore dao = dbOperates.get(logType);
        if (dao != null)
        {
            long sizeOriginal = logQuota.getLimit();
            List<LogEntity> list;
            List<Integer> random1;
            do
            {
                // The quota is restored to its starting value on each pass, so a retried query
                // gets the full budget again.
                logQuota.setLimit(sizeOriginal);
                list = dao.queryByTimely(timelyType, forPeeking, limit, logQuota);
                // A null result ends the loop, and the method returns null.
                if (list == null)
                {
                    break;
                }
                random1 = null;
                for (Iterator<LogEntity> it1 = list.iterator(); it1.hasNext();)
                {
                    LogEntity entity = it1.next();
                    // Each blocked entity has its id collected, is recycled and is removed from
                    // the result, so it is never returned.
                    boolean upload = EmergencyController.isUploadBlocked(entity);
                    if (upload)
                    {
                        if (random1 == null)
                        {
                            random1 = new ArrayList<Integer>();
                        }
                        random1.add(entity.id);
                        entity.tryRecycle();
                        it1.remove();
                    }
                }
                // The loop repeats only when something was blocked and nothing is left. A pass
                // where 5 of 5 are blocked deletes those 5 ids and queries again; a pass where 2
                // of 5 are blocked returns the other 3.
                dao.delete(random1);
            } while (random1 != null && list.size() == 0);
            return list;
        }
        return null;
    }

    /**
     * Works the same way as queryLogs, but the store is chosen from the event type's log-type id
     * and the query filters by event type.
     */
    @Override
    public final List<LogEntity> queryLogsByKey(String eventType,
            int forPeeking, int count, LogQuota logQuota)
    {
        moveMemToDb();
        int logType = LogConfigurationController.getLogType(eventType).getId();
        LogStore dao = dbOperates.get(logType);
        if (dao != null)
        {
            long sizeOriginal = logQuota.getLimit();
            List<LogEntity> list;
            List<Integer> random1;
            do
            {
                logQuota.setLimit(sizeOriginal);
                list = dao.queryByEventType(eventType, forPeeking, count, logQuota);
                if (list == null)
                {
                    break;
                }
                random1 = null;
                for (Iterator<LogEntity> it1 = list.iterator(); it1.hasNext();)
                {
                    LogEntity entity = it1.next();
                    boolean upload = EmergencyController.isUploadBlocked(entity);
                    if (upload)
                    {
                        if (random1 == null)
                        {
                            random1 = new ArrayList<Integer>();
                        }
                        random1.add(entity.id);
                        entity.tryRecycle();
                        it1.remove();
                    }
                }
                dao.delete(random1);
            } while (random1 != null && list.size() == 0);
            return list;
        }

        return null;
    }

    @Override
    public final void flush()
    {
        moveMemToDb();
    }

    /**
     * hasImportant and the timing state are reset before any entries move. Each type's buffer goes
     * into the store of the same id.
     */
    private void moveMemToDb()
    {
        hasImportant = false;
        LogConfigurationController.resetTiming();
        Set<Integer> logTypes = memCaches.keySet();
        for (Integer logType : logTypes)
        {
            final LogBuffer memCache = memCaches.get(logType);
            LogStore dbOperate = dbOperates.get(logType);
            if (memCache != null)
            {
                if (dbOperate != null)
                {
                    final List<LogEntity> items = memCache.getItems();
                    // Empty or null item lists are skipped, so nothing is inserted or cleared for
                    // them.
                    if (items != null && !items.isEmpty())
                    {
                        if (StatsLog.isEnabled())
                        {
                            StatsLog.logDebugIfEnabled("CachedStorage", "move log from mem to db: " + items);
                        }
                        // The buffer is cleared only after insert2 returns, so an exception from
                        // the insert leaves the entries in memory.
                        dbOperate.insert2(items);
                        memCache.clear();
                    }
                }
                else
                {
                    if (StatsLog.isEnabled())
                    {
                        StatsLog.logVerbose("CachedStorage", "moveToDb but dbOperate is null");
                    }
                    // A buffer whose type has no store is discarded, and the loop goes on with the
                    // remaining types.
                    memCache.clear();
                    continue;
                }
            }
            else
            {
                break;
            }
        }
    }

    /**
     * Sums the sizes of all non-null buffers across types; null entries count as zero.
     */
    private int countMemLogs()
    {
        int count = 0;
        for (LogBuffer buffer : memCaches.values())
        {
            if (buffer != null)
            {
                count += buffer.size();
            }
        }
        return count;
    }
}
