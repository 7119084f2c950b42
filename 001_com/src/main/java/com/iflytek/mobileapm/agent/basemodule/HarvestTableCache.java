/*
 * Bounded FIFO buffer guarded by one ReentrantLock. add appends at the tail and evicts from the
 * head once the limit is reached, so the oldest entries are lost first. The size counter changes
 * together with the list under the lock. snapshot copies the contents without removing them, while
 * clear empties them. The limit defaults to 128, and setLimit applies a new value on the next add.
 */
package com.iflytek.mobileapm.agent.basemodule;

import com.iflytek.mobileapm.agent.log.ApmLog;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 存放数据的Cache
 *
 * @param <T> 存放的数据类型
 */
@SuppressWarnings("unused")
public final class HarvestTableCache<T> {
    /**
     * 默认限制
     */
    private static final int DEFAULT_LIMIT = 128;

    private final LinkedList<T> items;
    /**
     * 当前缓存的数量
     */
    private transient int size = 0;
    /**
     * 锁，保证线程安全
     */
    private final ReentrantLock lock;
    /**
     * 最大数量限制
     */
    private int limit = DEFAULT_LIMIT;
    private static String TAG = "HarvestTableCache";

    public HarvestTableCache() {
        items = new LinkedList<T>();
        lock = new ReentrantLock();
    }

    private HarvestTableCache(final int limitSize) {
        limit = limitSize;
        items = newList();
        lock = new ReentrantLock();
    }

    private static LinkedList newList() {
        return new LinkedList();
    }

    public final void add(final T item) {
        // Null items are ignored, so the cache never holds null.
        if (null == item) {
            return;
        }

        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            // With limit 128 and 128 items held, one head item is removed, leaving 127, and the
            // new item brings the count back to 128. After setLimit lowers the limit from 128 to
            // 100 with 128 items held, this loop removes 29 items before appending.
            while (size >= limit && !items.isEmpty()) {
                final T discarded = items.removeFirst();
                --size;
                if (ApmLog.isEnabled()) {
                    ApmLog.info(TAG, "cache limit of " + limit + " exceeded. purging head " + "cache: " + discarded);
                }
            }
            items.add(item);

            size++;

        } catch (Throwable e) {
            if (ApmLog.isEnabled()) {
                ApmLog.warn(TAG, "add error", e);
            }
        } finally {
            lock.unlock();
        }
    }

    private void addAll(final Collection<T> data) {
        if (null == data || data.isEmpty()) {
            return;
        }

        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            int newSize = data.size();
            // A batch as large as the limit or larger is discarded whole, and nothing is evicted.
            if (newSize >= limit) {
                if (ApmLog.isEnabled()) {
                    ApmLog.warn(TAG, "newSize(" + newSize + ") >= limit(" + limit + "), discard this data");
                }
                return;
            }
            // Eviction stops once the size plus the batch is below the limit, so the result holds
            // at most limit minus one items. With limit 128, 100 held and a batch of 30, three
            // head items go, leaving 97, and the batch brings the size to 127.
            while (size + newSize >= limit && !items.isEmpty()) {
                final T discarded = items.removeFirst();
                --size;
                if (ApmLog.isEnabled()) {
                    ApmLog.info(TAG, "cache limit of " + limit + " exceeded. purging head " + "cache: " + discarded);
                }
            }

            items.addAll(data);

            size += newSize;

        } catch (Throwable e) {
            if (ApmLog.isEnabled()) {
                ApmLog.warn(TAG, "add error", e);
            }
        } finally {
            lock.unlock();
        }
    }

    private boolean contains(final T item) {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return items.contains(item);
        } finally {
            lock.unlock();
        }
    }

    private T get(final int index) {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return items.get(index);
        } finally {
            lock.unlock();
        }
    }

    private Collection<T> drain() {
        Collection<T> data;
        // An empty cache yields the immutable empty list; otherwise copy and clear happen within
        // one lock hold, so no add falls between them.
        if (0 == size) {
            data = Collections.emptyList();
        } else {
            final ReentrantLock lock = this.lock;
            lock.lock();
            try {
                data = new LinkedList<T>();
                data.addAll(items);
                items.clear();
                size = 0;
            } finally {
                lock.unlock();
            }
        }
        return data;
    }

    /**
     * 提供当前cache数据的快照
     *
     * @return 包含cache数据的Collection
     */
    public final Collection<T> snapshot() {
        Collection<T> data;
        // Callers get either the immutable empty list or a fresh copy, so the returned collection
        // is not tied to the cache.
        if (0 == size) {
            data = Collections.emptyList();
        } else {
            final ReentrantLock lock = this.lock;
            lock.lock();
            try {
                data = new LinkedList<T>();
                data.addAll(items);
            } finally {
                lock.unlock();
            }
        }

        return data;
    }

    private int getSize() {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return size;
        } finally {
            lock.unlock();
        }
    }

    /**
     * 限制
     *
     * @param limit 大小限制
     */
    public final void setLimit(int limit) {
        // Zero and negative limits are ignored, and the old limit stays.
        if (limit > 0) {
            final ReentrantLock lock = this.lock;
            lock.lock();
            this.limit = limit;
            lock.unlock();
        }
    }

    public final void clear() {
        if (0 != size) {
            final ReentrantLock lock = this.lock;
            lock.lock();
            try {
                items.clear();
                size = 0;
            } finally {
                lock.unlock();
            }
        }
    }

    private boolean remove(final T item) {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return items.remove(item);
        } finally {
            lock.unlock();
        }
    }

    /**
     * 判断cache数据是否为空
     *
     * @return true：cache数据为空
     */
    public final boolean isEmpty() {
        return 0 == getSize();
    }
}
