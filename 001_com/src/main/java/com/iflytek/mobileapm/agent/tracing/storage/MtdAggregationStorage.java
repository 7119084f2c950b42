/*
 * Collects aggregated method timing entities into keyed records, one per method name, and exports
 * them. addData accepts entities passed in directly. harvest first drains AggregationCache and
 * stores its per-thread entities the same way, so records for one method from every thread are
 * merged together. harvest then turns all records into one JSON array under the "mmlog" log type
 * and empties the store.
 */
package com.iflytek.mobileapm.agent.tracing.storage;

import com.iflytek.mobileapm.agent.basemodule.ApmData;
import com.iflytek.mobileapm.agent.basemodule.HarvestResult;
import com.iflytek.mobileapm.agent.basemodule.storage.KeyedDataStore;
import com.iflytek.mobileapm.agent.log.ApmLog;
import com.iflytek.mobileapm.agent.tracing.cache.AggregationCache;
import com.iflytek.mobileapm.agent.tracing.constants.MetricKeys;
import com.iflytek.mobileapm.agent.tracing.entity.MtdAggregationEntity;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 接口耗时聚合度量存储
 */
public final class MtdAggregationStorage extends KeyedDataStore {

    private final static String TAG = "MtdAggregationDataStora";

    @Override
    public final void addData(ApmData apmData) {
        if (apmData instanceof MtdAggregationEntity) {
            storeEntity((MtdAggregationEntity) apmData);
        } else {
            if (ApmLog.isEnabled()) {
                ApmLog.info(TAG, "this apmData is not Metric");
            }
        }
    }

    private void storeEntity(MtdAggregationEntity entity) {
        // The first entity for a name is stored as the record itself, so later merges change that
        // object; a same-named entity only adds into it.
        MtdAggregationEntity tmpEntity = (MtdAggregationEntity) super.getRecord(entity.getMethodName());
        if (tmpEntity == null) {
            super.putRecord(entity.getMethodName(), entity);
        } else {
            tmpEntity.merge(entity);
        }
    }

    @Override
    public final HarvestResult harvest() {

        // This is null when nothing was recorded, which the check below covers.
        HashMap<Long, HashMap<String, MtdAggregationEntity>> entriesByThread = AggregationCache.drainAll();

        // 将数据添加至存储
        if (entriesByThread != null && !entriesByThread.isEmpty()) {
            for (HashMap<String, MtdAggregationEntity> entriesInThread : entriesByThread.values()) {
                if (entriesInThread.isEmpty()) {
                    continue;
                }

                Iterator<MtdAggregationEntity> iterator = entriesInThread.values().iterator();
                MtdAggregationEntity entry;
                while (iterator.hasNext()) {
                    entry = iterator.next();
                    if (entry != null) {
                        storeEntity(entry);
                    }
                }
            }
        }

        // 如果有数据，则导出数据
        HarvestResult harvestResult = null;
        // Returns null when the store is still empty after the merge; otherwise the records are
        // cleared right after conversion, so the next harvest starts empty.
        if (!isEmpty()) {
            harvestResult = HarvestResult.obtain(MetricKeys.LOG_TYPE, toJsonArray(getRecords()));
            clearRecords();
        }
        return harvestResult;
    }

    @Override
    public final void clear() {
        clearRecords();
    }


}
