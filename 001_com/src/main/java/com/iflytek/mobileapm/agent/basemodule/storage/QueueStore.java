package com.iflytek.mobileapm.agent.basemodule.storage;

import com.iflytek.mobileapm.agent.basemodule.ApmData;
import com.iflytek.mobileapm.agent.basemodule.HarvestTableCache;

import java.util.Collection;

/**
 * 所有QueueStorage的基类
 *
 * @param <T>
 */
public abstract  class QueueStore<T extends ApmData> extends JsonDataSerializer {
    private HarvestTableCache<T> queue = new HarvestTableCache<>();

    public QueueStore() {
    }

    /**
     * adds the interesting object to the backing store.  Filters the object prior to adding
     * by calling filterItem.
     */
    @Override
    public final void addData(ApmData interesting) {
        T objectToStore = filterItem((T) interesting);
        if (objectToStore != null) {
            queue.add(objectToStore);
        }
    }

    /**
     * This method is called when an object is being added to storage via the addData method,
     * but before the object has been added to the collection.  It allows children of this
     * class to perform special processing of the object prior to storage or to return
     * null to avoid adding uninteresting events.
     *
     * @param interesting the object to be added
     * @return an object to add to storage or null to ignore
     */
    protected abstract T filterItem(T interesting);

    private void setCapacity(int capacity) {
        queue.setLimit(capacity);
    }

    protected final Collection<T> getItems() {
        return queue.snapshot();
    }

    protected final void clearItems() {
        queue.clear();
    }

    protected final boolean isQueueEmpty() {
        return queue.isEmpty();
    }

}
