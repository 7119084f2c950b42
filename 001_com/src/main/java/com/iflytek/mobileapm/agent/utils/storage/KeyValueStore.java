package com.iflytek.mobileapm.agent.utils.storage;

/**
 * 持久的键值存储
 */
public interface KeyValueStore {

    /** 没有保存过时返回 0 */
    long getLong(String key);

    void setLong(String key, long value);
}
