/*
 * Holds logs in an in-memory list kept in ascending time order, because each add re-sorts the
 * whole list with TimeComparator. Subclasses decide in insert what gets added.
 */
package com.iflytek.statssdk.cache.mem;

import com.iflytek.statssdk.entity.LogEntity;
import com.iflytek.statssdk.cache.LogBuffer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 内存缓存抽象实现类
 */
public abstract class MemLogBuffer implements LogBuffer {

    protected List<LogEntity> items;
    private Comparator<LogEntity> timeComparator;

    public MemLogBuffer() {
        items = new ArrayList<>();
        timeComparator = new TimeComparator(this);
    }

    @Override
    public final int size() {
        return items.size();
    }

    protected final void addEntity(LogEntity entity) {
        items.add(entity);
        sortItems();
    }

    protected final void appendItems(List<LogEntity> entities) {
        items.addAll(entities);
        sortItems();
    }

    @Override
    public final List<LogEntity> getItems() {
        // Returns the live list, not a copy; clear() swaps in a new list, so a list obtained
        // earlier keeps its old contents.
        return items;
    }

    @Override
    public final void clear() {
        items = new ArrayList<>();
    }

    private void sortItems() {
        // Collections.sort is stable, so logs with equal time keep their insertion order.
        Collections.sort(items, timeComparator);
    }
}
