/*
 * Keeps in memory only NoRepeatLogEntity logs, at most one per identity; every other log passed in
 * is ignored.
 */
package com.iflytek.statssdk.cache.mem;

import android.text.TextUtils;

import com.iflytek.statssdk.entity.LogEntity;
import com.iflytek.statssdk.entity.NoRepeatLogEntity;

import java.util.List;

public final class NoRepeatMemLogBuffer extends MemLogBuffer {
    @Override
    public final void insert(List<LogEntity> entities) {

        for (LogEntity insertEntity : entities) {
            // 当日志是非重复日志时，在缓存内存之前需要先判断内存中是否已经存在
            // 过滤出非重复日志
            if (insertEntity instanceof NoRepeatLogEntity) {
                boolean needInsert = true;
                // Matches on identity alone, not on event type; entries added earlier in the same
                // call are already in items, so repeats within one list are dropped too.
                for (LogEntity cachedEntity : items) {

                    if (cachedEntity instanceof NoRepeatLogEntity
                            && TextUtils.equals(((NoRepeatLogEntity) insertEntity).identity, ((NoRepeatLogEntity) cachedEntity).identity)) {
                        needInsert = false;
                        break;
                    }
                }

                // TextUtils.equals treats two null identities as equal, so only one log with a
                // null identity is kept.
                if (needInsert) {
                    addEntity(insertEntity);
                }
            }
            // 普通类型日志不在内存中执行插入操作
        }
    }
}
