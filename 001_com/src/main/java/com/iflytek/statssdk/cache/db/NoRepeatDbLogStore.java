/*
 * Stores logs that must appear at most once per event type and identity. insert2 looks up each
 * NoRepeatLogEntity in the table and collects only the ones not yet stored into a single
 * insertLogs call; other entity types are dropped. Unlike the base class, its queries apply no
 * time window and return only rows with flag=0. Its delete passes the ids to table.updateLog
 * instead of deleting rows.
 */
package com.iflytek.statssdk.cache.db;

import com.iflytek.statssdk.debug.StatsLog;
import com.iflytek.statssdk.entity.LogEntity;
import com.iflytek.statssdk.entity.NoRepeatLogEntity;
import com.iflytek.statssdk.cache.LogQuota;
import com.iflytek.statssdk.storage.log.LogTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 非重复日志数据库缓存，在DB中不存在的才能被缓存
 */
public final class NoRepeatDbLogStore extends DbLogStore {


    public NoRepeatDbLogStore(LogTable<LogEntity> table) {
        super(table);
    }

    @Override
    public final void insert2(List<LogEntity> entities) {
        if (entities == null || entities.isEmpty()) {
            return;
        }

        List<LogEntity> readyInsertLogs = null;
        //该日志类型
        String eventType = null;

        // The check runs only against rows already stored, not against earlier entries of the same
        // list, because inserting happens after the loop.
        for (LogEntity entity : entities) {

            if (null == eventType) {
                eventType = entity.eventType;
            }

            //在DB中检查日志是否存在，存在则丢弃新缓存的日志，否则插入DB
            if (entity instanceof NoRepeatLogEntity) {
                NoRepeatLogEntity noRepeatLogEntity = (NoRepeatLogEntity) entity;

                // An unlimited quota is used so this existence check draws on no caller's
                // allowance; any returned row counts as a duplicate.
                List<LogEntity> logs = table.getLogs(-1,
                        LogQuota.unlimited(),
                        "etype=? and identity=?",
                        noRepeatLogEntity.eventType,
                        noRepeatLogEntity.identity);

                if (logs != null && !logs.isEmpty()) {
                    if (StatsLog.isEnabled()) {
                        StatsLog.logDebugIfEnabled("NoRepeatLogDbOperate", "collectLog, the log has been exist in db, discard : " + entity);
                    }
                    continue;
                }

                if (null == readyInsertLogs) {
                    readyInsertLogs = new ArrayList<>();
                }
                readyInsertLogs.add(noRepeatLogEntity);
            }

        }

        if (null != readyInsertLogs && !readyInsertLogs.isEmpty()) {

            if (StatsLog.isEnabled()) {
                StatsLog.logDebugIfEnabled("NoRepeatLogDbOperate", "insert(), readyInsertLogs is " + readyInsertLogs);
            }

            // Uses one batch insert for all new entities; nothing is written when every entry was
            // a duplicate or was not a NoRepeatLogEntity.
            table.insertLogs(readyInsertLogs);
        }
    }

    @Override
    public final int count(int importance) {
        return table != null ? table.getCountByImportance(importance) : 0;
    }

    @Override
    public final List<LogEntity> queryByTimely(Set<Integer> identityType, int importance, int size, LogQuota limitation) {
        if (null == table) {
            return null;
        }
        //查询对应类型的日志
        String selection = identityType != null && !identityType.isEmpty() ?
                "impt=? and flag=0 and timely in (" + joinIds(identityType) + ")"
                :
                "impt=? and flag=0";

        // Only importance is bound; the timely ids are inlined by joinIds, and no time>=?
        // condition applies here.
        return table.getLogs(size, limitation, selection, String.valueOf(importance));
    }

    @Override
    public final List<LogEntity> queryByEventType(String type, int importance, int size, LogQuota limitation) {
        if (table == null) {
            return null;
        }

        // 查询对应类型的日志
        return table.getLogs(size, limitation, "etype=? and impt=? and flag=0", type, String.valueOf(importance));
    }

    @Override
    public final void delete(List<Integer> ids) {
        if (null != table) {
            // joinIds turns the list into text such as "4,5", or into null for a null or empty
            // list, and that text goes to updateLog with a null entity.
            table.updateLog(null, joinIds(ids));
        }
    }
}
