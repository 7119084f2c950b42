/*
 * Buffers counting logs in memory by folding each new log's count into cached logs with the same
 * event type, name and day. A log that matches none of them is added as a new entry.
 */
package com.iflytek.statssdk.cache.mem;

import android.text.TextUtils;

import com.iflytek.common.util.date.DateUtils;
import com.iflytek.statssdk.entity.LogEntity;

import java.util.List;

public final class StatsMemLogBuffer extends MemLogBuffer {

    @Override
    public final void insert(List<LogEntity> entities) {
        for (LogEntity insertEntity : entities) {
            boolean insert = false;
            // Each matching item is checked in turn; the match test requires the same calendar day
            // according to DateUtils.
            for (LogEntity cachedEntity : items) {
                if (TextUtils.equals(insertEntity.eventType, cachedEntity.eventType)
                        && TextUtils.equals(insertEntity.eventName, cachedEntity.eventName)
                        && DateUtils.isSameDay(insertEntity.time, cachedEntity.time)) {//同类型同一天的日志，插入内存时适当合并

                    // Example: a cached count of 4 and an incoming count of 1 on the same day give
                    // 5; the cached time stays and the incoming object is not stored.
                    cachedEntity.count += insertEntity.count;
                    insert = true;
                }
            }
            // Added entries join items at once, so later logs in the same list can merge into
            // them.
            if (!insert)
                addEntity(insertEntity);
        }

    }
}
