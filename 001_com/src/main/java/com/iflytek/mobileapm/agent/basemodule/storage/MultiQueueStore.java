/*
 * Base for stores that keep records in named queues, one HarvestTableCache per name, held in a
 * plain HashMap. Queues are created on first use by addToQueue. They are read back as snapshots
 * and dropped singly or all together.
 */
package com.iflytek.mobileapm.agent.basemodule.storage;

import android.support.annotation.Nullable;

import com.iflytek.mobileapm.agent.basemodule.ApmData;
import com.iflytek.mobileapm.agent.basemodule.HarvestTableCache;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 所有MultiQueueStorage的基类
 *
 */
public abstract class MultiQueueStore extends JsonDataSerializer {

    private HashMap<String, HarvestTableCache<ApmData>> queues = new HashMap<>();

    public MultiQueueStore() {
    }

    /**
     * Creates the queue for an unseen name on first use, then appends to it.
     */
    public final void addToQueue(String qName, ApmData data) {
        HarvestTableCache<ApmData> q = queues.get(qName);
        if (q == null) {
            q = new HarvestTableCache<>();
            queues.put(qName, q);
        }
        q.add(data);
    }

    @Nullable
    public final Collection<ApmData> getQueueItems(String qName) {
        HarvestTableCache<ApmData> q = queues.get(qName);
        return q != null ? q.snapshot() : null;
    }

    /**
     * Counts registered queues, not records, so a store whose queues are all empty still reports
     * false here.
     */
    public final boolean isEmpty() {
        return queues.isEmpty();
    }

    /**
     * 删除指定消息队列
     * @param qName
     */
    private void removeQueue(String qName) {
        final HarvestTableCache<ApmData> q = queues.get(qName);
        if (q != null) {
            q.clear();
        }
        queues.remove(qName);
    }

    /**
     * 删除所有消息队列和消息
     */
    public final void clearAll() {
        if (!queues.isEmpty()){
            for (Map.Entry<String, HarvestTableCache<ApmData>> cache : queues.entrySet()) {
                HarvestTableCache<ApmData> queue = cache.getValue();
                if (!queue.isEmpty())
                {
                    queue.clear();
                }
            }
            queues.clear();
        }
    }

    /**
     * 清空指定对应queName的存放消息的队列存储
     * @param qName
     */
    public final void resetQueue(String qName) {
        // Only acts on a name that already has a queue; unknown names are ignored. The old queue
        // is replaced, not cleared, by a fresh one capped at a limit of 10240.
        HarvestTableCache<ApmData> q = queues.get(qName);

        if (q != null)
        {
            q = new HarvestTableCache<>();
            queues.put(qName,q);
            q.setLimit(10240);
        }
    }


}
