/*
 * Base for modules that keep one DataStorage per data key. setModuleName stores the name and then
 * calls onInit, where subclasses register their storages with addStorage. addData later routes
 * each ApmData to the storage matching its key, but only while ApmController reports the module as
 * running. harvest gathers one result per storage. The storage map is a plain HashMap with no
 * locking here.
 */
package com.iflytek.mobileapm.agent.basemodule;

import android.text.TextUtils;

import com.iflytek.mobileapm.agent.core.ApmController;
import com.iflytek.mobileapm.agent.core.TaskQueue;
import com.iflytek.mobileapm.agent.log.ApmLog;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * apm模块的抽象类
 *
 */
public abstract class BaseApmModule implements ApmModule {

    private static final String TAG = "BaseApmModule";
    /**
     * 模块名
     */
    protected String moduleName;
    /**
     * 不同type 采集数据对应的存储对象
     */
    private Map<String, DataStorage> dataStorages = new HashMap<String, DataStorage>(1);

    /**
     * 初始化采集对象
     */
    public abstract void onInit();

    @Override
    public final void setModuleName(String name) {
        // The name is assigned before onInit runs, so subclass initialization can already read
        // moduleName.
        moduleName = name;
        // 模块名设置完成后，进行初始化
        onInit();
    }

    protected final void addStorage(String key, DataStorage storage) {
        // A second storage registered under the same key replaces the first.
        dataStorages.put(key, storage);
    }

    protected final void removeStorage(String key) {
        dataStorages.remove(key);
    }

    private DataStorage getStorage(String key) {
        DataStorage ds = null;
        if (!TextUtils.isEmpty(key)) {
            ds = dataStorages.get(key);
        }
        return ds;
    }

    /**
     * 清空对应的storage中的数据
     *
     * @param key 对应的storage的标识，not null
     */
    protected final void flushStorage(String key) {
        DataStorage ds = null;
        if (!TextUtils.isEmpty(key)) {
            ds = dataStorages.get(key);
        }
        // A null, empty or unknown key does nothing; only the storage's contents are cleared, and
        // its registration stays.
        if (null != ds) {
            ds.clear();
        }
    }

    /**
     * 执行flush方法
     */
    public final void flushAll() {
        // Clears every registered storage but keeps all of them registered, so later addData calls
        // still find them.
        if (!dataStorages.isEmpty()) {
            DataStorage ds = null;
            for (String key : dataStorages.keySet()) {
                ds = dataStorages.get(key);
                if (null != ds) {
                    ds.clear();
                }
            }
        }
    }

    /**
     * Hands non-null data to the shared TaskQueue; null is only logged.
     */
    private void reportData(ApmData data) {
        if (null != data) {
            TaskQueue.enqueue(data);
        } else if (ApmLog.isEnabled()) {
            ApmLog.info(TAG, "moduleName: " + moduleName + ", apmData is null");
        }
    }

    /**
     * 返回当前模块是否在运行
     *
     * @return 当前模块是否在运行
     */
    private boolean isRunning() {
        // Running state is looked up by name in the ApmController singleton on every call and is
        // not cached.
        return ApmController.getInstance().isModuleRunning(moduleName);
    }

    @SuppressWarnings("unused")
    public final String getModuleName() {
        return moduleName;
    }

    @Override
    public final void addData(ApmData apmData) {
        // Data is dropped, with at most a log line, when it is null, has an empty key, has no
        // matching storage, or arrives while the module is not running.
        if (null != apmData && !TextUtils.isEmpty(apmData.getKey())) {
            final DataStorage storage = dataStorages.get(apmData.getKey());
            if (null != storage) {
                if (isRunning()) {
                    storage.addData(apmData);
                } else if (ApmLog.isEnabled()) {
                    ApmLog.info(TAG, "moduleName: " + moduleName + " is not running!");
                }
            } else if (ApmLog.isEnabled()) {
                ApmLog.info(TAG, "moduleName:" + moduleName + ", dataStorage is null");
            }
        }
    }

    @Override
    public final Collection<HarvestResult> harvest() {
        final Collection<DataStorage> dataStorage = dataStorages.values();
        Collection<HarvestResult> result = null;
        // Returns null, not an empty collection, when no storage is registered. With storages
        // present the list can still be empty, because null results are skipped, and its order
        // follows HashMap iteration.
        if (!dataStorage.isEmpty()) {
            result = new LinkedList<HarvestResult>();
            for (DataStorage storage : dataStorage) {
                final HarvestResult harvestResult = storage.harvest();
                if (null != harvestResult) {
                    result.add(harvestResult);
                }
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return moduleName;
    }
}
