/*
 * Persists logs exactly as given, with no merging or duplicate checks; delete, count and the
 * queries come from DbLogStore.
 */
package com.iflytek.statssdk.cache.db;

import com.iflytek.statssdk.entity.LogEntity;
import com.iflytek.statssdk.storage.log.LogTable;

import java.util.List;

public final class PlainDbLogStore extends DbLogStore {

    private String TAG = "LogDbOperate_";

    public PlainDbLogStore(LogTable<LogEntity> table) {
        super(table);
        TAG += table.getTableName();
    }

    @Override
    public final void insert2(List<LogEntity> entities) {
        if (null == entities || entities.isEmpty() || null == table) {
            return;
        }

        // Sends the whole list to the table in one insertLogs call.
        table.insertLogs(entities);
    }
}
