/*
 * Buffers every given log unchanged and then re-sorts the buffer by time.
 */
package com.iflytek.statssdk.cache.mem;

import com.iflytek.statssdk.entity.LogEntity;

import java.util.List;

public final class PlainMemLogBuffer extends MemLogBuffer {

    private String tableName = "LogMemOperate_";

    public PlainMemLogBuffer(String tableName) {
        super();
        this.tableName += tableName;
    }

    @Override
    public final void insert(List<LogEntity> entities) {
        // There is no filtering or duplicate check, and a null list makes addAll throw
        // NullPointerException.
        appendItems(entities);
    }
}
