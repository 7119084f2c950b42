/*
 * Orders logs by their time field, oldest first, for the sorts in MemLogBuffer.
 */
package com.iflytek.statssdk.cache.mem;

import com.iflytek.statssdk.entity.LogEntity;

import java.util.Comparator;

final class TimeComparator implements Comparator {

    final MemLogBuffer owner;

    TimeComparator(MemLogBuffer owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Object left, Object right) {
        LogEntity leftEntity = (LogEntity) left;
        LogEntity rightEntity = (LogEntity) right;
        // Long.compare avoids the overflow that subtracting two long times and narrowing the
        // result to int could cause.
        return Long.compare(leftEntity.time, rightEntity.time);
    }
}
