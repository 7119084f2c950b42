/*
 * Recycling pool for ReportItem objects that keeps a separate free list for each concrete class,
 * capped at three entries. Every method is synchronized on the class, so obtain, recycle and clear
 * never interleave. obtain prefers a pooled instance and falls back to reflection, and recycle
 * resets an item before offering it back.
 */
package com.iflytek.mobileapm.agent.objectpool;

import com.iflytek.mobileapm.agent.log.ApmLog;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 缓存池
 */
public final class ObjectCachePool {

    private static final String TAG = "ObjectCachePool";

    private static final int MAX_CACHE_SIZE = 3;

    private static HashMap<Class, LinkedList<ReportItem>> cachePool = new HashMap<Class, LinkedList<ReportItem>>();


    /**
     * With no pooled instance, a new one is built through the no-argument constructor. If that
     * throws, the error is swallowed and null is returned, so callers must handle null. Pooled
     * instances are taken from the head of the list.
     */
    public static synchronized <T extends ReportItem> T obtain(final Class<T> clazz) {
        T result = null;
        LinkedList<ReportItem> list = cachePool.get(clazz);
        if (null == list || list.isEmpty()) {
            if (ApmLog.isEnabled()) {
                ApmLog.info(TAG, "get object by newInstance , " + clazz.getName());
            }
            try {
                result = clazz.newInstance();
            } catch (Throwable e) {
            }
        } else {
            if (ApmLog.isEnabled()) {
                ApmLog.info(TAG, "get object form cache , " + clazz.getName());
            }
            result = (T) list.remove();
        }

        return result;
    }

    public static synchronized void recycle(final ReportItem item) {
        if (item != null) {
            item.reset();
            // Lists are keyed by the item's runtime class, so obtain hands an item out again only
            // for that exact class.
            LinkedList<ReportItem> list = cachePool.get(item.getClass());
            if (null == list) {
                list = new LinkedList<ReportItem>();
                cachePool.put(item.getClass(), list);
            }
            // A fourth item of one class is still reset but is not kept in the pool.
            if (list.size() < MAX_CACHE_SIZE) {
                list.add(item);
            } else if (ApmLog.isEnabled()) {
                ApmLog.info(TAG, item.getClass() + " to achieve maximum cache!");
            }
            if (ApmLog.isEnabled()) {
                ApmLog.info(TAG, item.getClass().getName() + " have recycle, current cache size is " + list.size());
            }
        }
    }

    public static synchronized void clear() {
        cachePool.clear();
    }
}
