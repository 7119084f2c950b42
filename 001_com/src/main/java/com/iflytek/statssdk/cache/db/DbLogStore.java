/*
 * Implements the shared LogStore operations over a LogTable: deletion by id, counting by
 * importance, and queries by timely set or by event type. Queries build a parameterized where
 * clause, bind importance and a start time as strings, and pass size and quota through to
 * table.getLogs. When the table can delete expired rows, only rows from the configured validity
 * start onward are returned; otherwise the start is 0 and no time limit applies.
 */
package com.iflytek.statssdk.cache.db;

import com.iflytek.statssdk.config.LogConfigurationController;
import com.iflytek.statssdk.entity.LogEntity;
import com.iflytek.statssdk.cache.LogQuota;
import com.iflytek.statssdk.cache.LogStore;
import com.iflytek.statssdk.storage.log.LogTable;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Log数据库缓存抽象实现类
 */
public abstract class DbLogStore implements LogStore {

    protected LogTable<LogEntity> table;

    public DbLogStore(LogTable<LogEntity> table) {
        this.table = table;
    }

    @Override
    public void delete(List<Integer> ids) {
        // A null or empty list returns early, so joinIds never yields null here.
        if (null == ids || ids.isEmpty() || null == table) {
            return;
        }

        final String sqlWhere = "id in (" + joinIds(ids) + ")";

        table.deleteLogs(new String[]{sqlWhere});

        // Every delete also purges expired rows after removing the given ids.
        table.deleteExpired();
    }

    @Override
    public int count(int importance) {
        return table != null ? table.getCountByImportance(importance) : 0;
    }

    @Override
    public List<LogEntity> queryByTimely(Set<Integer> identityType, int importance, int size, LogQuota persistentState) {

        if (null == table) {
            // Returns null rather than an empty list when there is no table.
            return null;
        }

        //查询对应类型的日志
        String selection = identityType != null && !identityType.isEmpty() ?
                "impt=? and time>=? and timely in (" + joinIds(identityType) + ")"
                :
                "impt=? and time>=?";

        long startTime = retentionMillis(table.canDeleteExpired());

        // Arguments bind in clause order, importance first and then start time; a timely set such
        // as {1,3} is inlined as "timely in (1,3)", and a null or empty set drops that filter.
        return table.getLogs(size, persistentState,
                selection, String.valueOf(importance), String.valueOf(startTime));
    }

    @Override
    public List<LogEntity> queryByEventType(String eventType, int importance, int size, LogQuota persistentState) {

        if (null == table) {
            return null;
        }
        long startTime = retentionMillis(table.canDeleteExpired());
        // 查询对应类型的日志
        return table.getLogs(size, persistentState,
                "etype=? and impt=? and time>=?", eventType, String.valueOf(importance), String.valueOf(startTime));
    }

    /**
     * Comma-joins the ids in iteration order, so [3,7,9] gives "3,7,9"; null or empty input
     * returns null.
     */
    protected final static String joinIds(Collection<Integer> ids) {

        if (ids == null || ids.isEmpty()) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (int id : ids) {
            if (!first) {
                sb.append(",");
            }

            sb.append(id);
            first = false;
        }

        return sb.toString();
    }

    // 不删除过期日志时从0开始查询，否则从配置的有效期起点开始
    private static long retentionMillis(boolean canDeleteExpired) {
        if (!canDeleteExpired) {
            return 0;
        }
        return LogConfigurationController.getValidityStart();
    }
}
