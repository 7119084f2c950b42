package com.iflytek.statssdk.cache;

import com.iflytek.statssdk.entity.LogEntity;

import java.util.List;

/**
 * 内存缓存接口
 */
public interface LogBuffer {

    /**
     * 内存中item个数
     */
    int size();

    /**
     * 数据缓存
     *
     * @param logs logs
     */
    void insert(List<LogEntity> logs);

    /**
     * 返回内存items
     */
    List<LogEntity> getItems();

    /**
     * 清空内存items,新建空的items实例
     */
    void clear();
}
