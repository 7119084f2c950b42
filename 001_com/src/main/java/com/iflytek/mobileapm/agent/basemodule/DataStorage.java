/*
 * Per-key store driven by BaseApmModule through addData, harvest and clear.
 */
package com.iflytek.mobileapm.agent.basemodule;

/**
 * 数据存储接口
 */
public interface DataStorage {
    void addData(final ApmData apmData);

    HarvestResult harvest();

    void clear();
}
