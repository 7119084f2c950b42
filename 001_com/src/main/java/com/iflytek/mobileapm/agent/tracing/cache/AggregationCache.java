/*
 * Aggregates per-method timing samples in memory, grouped first by the recording thread's id and
 * then by method name. record looks up or creates the current thread's entity and updates its
 * counts and times in place. It then either keeps the entity cached or, for a critical duration,
 * takes it out and hands it to TaskQueue at once. drainAll lets a harvester take the whole map and
 * leave a fresh one behind. Every method locks on the class, so the nested helper calls re-enter
 * the same lock.
 */
package com.iflytek.mobileapm.agent.tracing.cache;

import com.iflytek.mobileapm.agent.core.TaskQueue;
import com.iflytek.mobileapm.agent.tracing.MethodTrace;
import com.iflytek.mobileapm.agent.tracing.SlowMethodConfig;
import com.iflytek.mobileapm.agent.tracing.entity.MtdAggregationEntity;

import java.util.HashMap;

/**
 * 接口耗时聚合缓存
 */
public final class AggregationCache {

    /**
     * 慢接口耗时阈值
     */
    private final static float SLOW_THRESHOLD = 100f;

    /**
     * The outer key is Thread.getId of the recording thread and the inner key is the method name.
     * drainAll hands this object to its caller and replaces it, so a reference kept elsewhere
     * stops seeing new records.
     */
    private static HashMap<Long, HashMap<String, MtdAggregationEntity>> entriesByThread = new HashMap<>();

    public synchronized static void clear() {
        entriesByThread.clear();
    }
    
    public synchronized static void record(MethodTrace data) {
        // 获取到缓存中的实体
        MtdAggregationEntity entry = getEntry(data.methodName);
        boolean isNewEntry;

        if (entry == null) { // 如果==null，说明是第一次调用接口
            entry = new MtdAggregationEntity();
            entry.setMethodName(data.methodName);
            // The first call's start time is stored once and is not overwritten by later calls.
            entry.setEntryCount(data.startWallTime);
            isNewEntry = true;
        } else {
            isNewEntry = false;
        }

        // The latest end time and the call count are updated for every call, whatever its
        // duration.
        entry.updateMaxExtent(data.endWallTime);
        entry.setCount(entry.getCount() + 1);

        // Only calls longer than 100 add to the timing figures; e.g. samples of 150 then 120 give
        // total 270, max 150 and min 120, while a sample of 80 only raises the count.
        if (data.exclusiveTime > SLOW_THRESHOLD) {
            entry.setTotalTime(entry.getTotalTime() + data.exclusiveTime);
            entry.setExclusiveTime(data.exclusiveTime);

            if (data.exclusiveTime > entry.getMaxTime()) {
                entry.setMaxTime(data.exclusiveTime);
            }

            // A minimum of zero or less means none is recorded yet, so the first slow sample sets
            // it.
            if (entry.getMinTime() <= 0 || data.exclusiveTime < entry.getMinTime()) {
                entry.setMinTime(data.exclusiveTime);
            }
        }

        // 如果耗时大于严重慢接口阈值
        if (data.exclusiveTime > SlowMethodConfig.getCriticalValue()) {
            // 从缓存中移除该实体
            removeEntry(data.methodName);
            // 采样次数置为1
            entry.markOneSample();
            
            // 提交到数据队列,开始存储
            TaskQueue.enqueue(entry);
        } else if (isNewEntry) {
            // 首次调用的实体放入缓存
            putEntry(entry);
        }
        
    }

    private static void accumulate(MtdAggregationEntity dst, MethodTrace metric) {
        dst.setTotalTime(dst.getTotalTime() + metric.exclusiveTime);
        dst.setExclusiveTime(metric.exclusiveTime);

        if (metric.exclusiveTime > dst.getMaxTime()) {
            dst.setMaxTime(metric.exclusiveTime);
        }

        if (dst.getMinTime() <= 0 || metric.exclusiveTime < dst.getMinTime()) {
            dst.setMinTime(metric.exclusiveTime);
        }
    }

    /**
     * Returns null when the current thread has no map or an empty one, which record treats as a
     * first call.
     */
    private synchronized static MtdAggregationEntity getEntry(String methodName) {
        HashMap<String, MtdAggregationEntity> entriesInCurrentThread = entriesByThread.get(Thread.currentThread()
                .getId());
        if (entriesInCurrentThread == null || entriesInCurrentThread.isEmpty())
            return null;
        return entriesInCurrentThread.get(methodName);
    }

    /**
     * Removes the {@link MtdAggregationEntity} with a key matching the supplied method name from the current thread.
     * 
     * @param methodName The name of a methodName
     * @return null if no {@link MtdAggregationEntity} exists in the current thread with the specified methodName name
     */
    private synchronized static MtdAggregationEntity removeEntry(String methodName) {
        // Removing an entity that was never cached, as for a new critical call, returns null and
        // changes nothing.
        HashMap<String, MtdAggregationEntity> entriesInCurrentThread = entriesByThread.get(Thread.currentThread()
                .getId());
        return entriesInCurrentThread == null || entriesInCurrentThread.isEmpty() ? null : entriesInCurrentThread
                .remove(methodName);
    }

    private synchronized static void putEntry(MtdAggregationEntity entry) {
        HashMap<String, MtdAggregationEntity> entriesInCurrentThread = entriesByThread.get(Thread.currentThread()
                .getId());
        // A thread's inner map is created on its first put, and the outer put below registers it;
        // for an existing map that put is a no-op.
        if (entriesInCurrentThread == null) {
            entriesInCurrentThread = new HashMap<String, MtdAggregationEntity>();
        }
        entriesInCurrentThread.put(entry.getMethodName(), entry);

        entriesByThread.put(Thread.currentThread().getId(), entriesInCurrentThread);
    }

    /**
     * Returns the current map and swaps in an empty one, or returns null when nothing was
     * recorded, so callers must check for null.
     */
    public synchronized static HashMap<Long, HashMap<String, MtdAggregationEntity>> drainAll() {
        HashMap<Long, HashMap<String, MtdAggregationEntity>> results = entriesByThread;
        // 无数据不导出
        if (results.isEmpty()) {
            results = null;
        } else {
            entriesByThread = new HashMap<Long, HashMap<String, MtdAggregationEntity>>();
        }
        return results;
    }
}
