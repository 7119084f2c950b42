/*
 * Keeps two maps shared by storage subclasses, keyed by log-type id: memory buffers and persistent
 * stores. Both are injected through setters. When an upload batch has been applied, each type's
 * listed ids are deleted from its store.
 */
package com.iflytek.statssdk.storage2;

import com.iflytek.statssdk.cache.LogBuffer;
import com.iflytek.statssdk.cache.LogStore;
import com.iflytek.statssdk.type.UploadBatch;

import java.util.List;
import java.util.Map;

public abstract class AbstractStorage implements LogStorage
{
    protected Map<Integer, LogBuffer> memCaches;

    protected Map<Integer, LogStore> dbOperates;

    protected final LogBuffer getMemCache(int type)
    {
        return memCaches == null ? null : memCaches.get(type);
    }

    public final void setMemCaches(Map<Integer, LogBuffer> memCaches)
    {
        this.memCaches = memCaches;
    }

    public final void setDbOperates(Map<Integer, LogStore> dbOperates)
    {
        this.dbOperates = dbOperates;
    }

    /**
     * Types whose id list is null or empty, or that have no store, are skipped. A null batch or
     * empty map does nothing.
     */
    @Override
    public final void applyIdLists(UploadBatch uploadBatch)
    {
        if (uploadBatch != null)
        {
            Map<Integer, List<Integer>> idsByType = uploadBatch.idsByType;
            if (idsByType != null && !idsByType.isEmpty())
            {
                for (Integer type : idsByType.keySet())
                {
                    List<Integer> ids = idsByType.get(type);
                    if (ids != null && !ids.isEmpty())
                    {
                        LogStore dbOperate = dbOperates.get(type);
                        if (dbOperate != null)
                        {
                            dbOperate.delete(ids);
                        }
                    }
                }
            }
        }
    }
}
