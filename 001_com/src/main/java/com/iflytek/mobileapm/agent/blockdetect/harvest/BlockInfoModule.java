/*
 * Buffers BlockInfo records in the inherited queue, where filterItem keeps each record as is. On
 * harvest it turns the whole queue into one "bilog" JSON array result and then clears the queue.
 * Clearing hands every queued record back to ObjectCachePool, so a record must not be used after a
 * harvest or clear.
 */
package com.iflytek.mobileapm.agent.blockdetect.harvest;

import com.iflytek.mobileapm.agent.basemodule.ApmData;
import com.iflytek.mobileapm.agent.basemodule.HarvestResult;
import com.iflytek.mobileapm.agent.basemodule.storage.QueueStore;
import com.iflytek.mobileapm.agent.blockdetect.data.BlockInfo;
import com.iflytek.mobileapm.agent.objectpool.ObjectCachePool;

/**
 * 卡顿信息收集，以"bilog"类型输出
 */
public final class BlockInfoModule extends QueueStore<BlockInfo> {
    @Override
    protected final BlockInfo filterItem(final BlockInfo data) {
        return data;
    }

    @Override
    public final HarvestResult harvest() {
        if (!isQueueEmpty()) {

            // The JSON is built before clear() recycles the items; reversing these two steps would
            // serialize recycled objects.
            final HarvestResult result = HarvestResult.obtain("bilog",
                    toJsonArray(this.getItems()));
            this.clear();

            return result;
        }
        // Returns null, not an empty result, when nothing is queued.
        return null;
    }

    @Override
    public final void clear() {
        if (!isQueueEmpty()) {
            for (final BlockInfo data : this.getItems()) {
                ObjectCachePool.recycle(data);
            }
        }
        this.clearItems();
    }

    private static BlockInfo wrap(final BlockInfo data) {
        return data;
    }
}
