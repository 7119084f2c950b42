/*
 * Persists counting logs so that each event type and name keeps a count row per calendar day. For
 * each incoming entity it reads the stored rows of the same type and name, adds the count to the
 * first one that falls on the same day, and writes that row back. Entities with no such row are
 * collected and inserted in one batch at the end.
 */
package com.iflytek.statssdk.cache.db;

import com.iflytek.common.util.date.DateUtils;
import com.iflytek.statssdk.debug.StatsLog;
import com.iflytek.statssdk.entity.LogEntity;
import com.iflytek.statssdk.cache.LogQuota;
import com.iflytek.statssdk.storage.log.LogTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库缓存实现类
 */
public final class StatsDbLogStore extends DbLogStore {


    public StatsDbLogStore(LogTable<LogEntity> table) {
        super(table);
    }

    /**
     * 数据插入处理
     *
     * 1、统计类且当天已经存在BTYPE + BNAME的日志，合并相同btype + bname且是同一天统计的
     * 2、其余直接插入数据库
     * */
    @Override
    public final void insert2(List<LogEntity> entities) {
        if (entities == null || entities.isEmpty()) {
            return;
        }

        List<LogEntity> readyInsertLogs = null;
        for (LogEntity entity : entities) {
            // 计数相关日志，同类型且发生时间属于同一天的计数数据进行拼接
            List<LogEntity> logs = table.getLogs(-1, LogQuota.unlimited(), "etype=? and ename=?", entity.eventType, entity.eventName);

            boolean collected = false;
            if (logs != null && !logs.isEmpty()) {
                for (LogEntity log : logs) {
                    if (DateUtils.isSameDay(entity.time, log.time)) {
                        // Example: a stored count of 2 and an incoming count of 3 on the same day
                        // give 5, and the stored row keeps its own time.
                        log.count += entity.count;//同一天的同一类型的日志拼接
                        collected = true;
                        // The row is matched by type, name and its stored time, so log.time must
                        // not change before this update.
                        table.updateLog(log, "etype=? and ename=? and time=?", log.eventType, log.eventName, String.valueOf(log.time));
                        break;
                    }
                }
            }

            // Unmatched entities are inserted only after the loop, so two same-day entities in one
            // list with no stored row are both inserted instead of merged.
            if (!collected) {
                if (null == readyInsertLogs)
                    readyInsertLogs = new ArrayList<>();
                readyInsertLogs.add(entity);
            }
        }

        if (null != readyInsertLogs && !readyInsertLogs.isEmpty()) {
            if (StatsLog.isEnabled()) {
                StatsLog.logDebugIfEnabled("StatsLogDbOperate", "insert(), readyInsertLogs is " + readyInsertLogs);
            }
            table.insertLogs(readyInsertLogs);
        }
    }
}
