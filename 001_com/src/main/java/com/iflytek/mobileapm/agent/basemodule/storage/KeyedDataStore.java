/*
 * Base for stores that keep at most one record per string key, in a synchronized HashMap. Putting
 * under an existing key replaces the earlier record.
 */
package com.iflytek.mobileapm.agent.basemodule.storage;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iflytek.mobileapm.agent.basemodule.ApmData;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 所有KeyedDataStorage的基类
 *
 */
public abstract class KeyedDataStore extends JsonDataSerializer{
    private Map<String,ApmData> store = Collections.synchronizedMap(new HashMap<String, ApmData>());



    protected final void putRecord(String key, ApmData data) {
        store.put(key,data);
    }

    private void removeRecord(String key) {
        store.remove(key);
    }

    protected final boolean isEmpty() {
        return store.isEmpty();
    }

    /**
     *获取当前存储
     * @return
     */
    @Nullable
    protected final Collection<ApmData> getRecords() {
        // Returns null rather than an empty collection when nothing is stored. Otherwise it
        // returns the map's live values view, so later puts and clears show through it.
        return store.isEmpty() ? null : store.values();
    }

    @NonNull
    private Map<String, ApmData> getStore() {
        return store;
    }

    protected final void clearRecords() {
        store.clear();
    }

    @Nullable
    protected final  <T extends ApmData> T getRecord(String key) {
        // Null when the key is absent. The cast to T is unchecked, and T is chosen by the caller.
        T rs = null;
        try {
            rs = (T) store.get(key);
        } catch (Throwable ignored) {
        }
        return rs;
    }
}
