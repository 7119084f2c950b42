package com.iflytek.statssdk.cache;

import com.iflytek.statssdk.entity.LogEntity;

import java.util.List;
import java.util.Set;

/**
 * 数据库缓存接口
 */
public interface LogStore {

    /**
     * 插入数据
     *
     * @param logs 数据
     */
    void insert2(List<LogEntity> logs);

    /**
     * 删除数据
     *
     * @param ids id
     */
    void delete(List<Integer> ids);

    /**
     * 获取日志数
     *
     * @param importance 重要性
     */
    int count(int importance);

    /**
     * <pre>
     * 队列查询
     * 查询指定日志
     *
     * </pre>
     *
     * @param identityType timely 取值集合
     * @param importance 重要性
     * @param size 查询个数
     * @param persistentState 查询额度
     */

    List<LogEntity> queryByTimely(Set<Integer> identityType, int importance, int size, LogQuota persistentState);

    /**
     * <pre>
     * 队列查询
     * 查询指定日志
     *
     * </pre>
     *
     * @param eventTypes 日志类型
     * @param importance 重要性
     * @param size 查询个数
     * @param persistentState 查询额度
     */
    List<LogEntity> queryByEventType(String eventTypes, int importance, int size, LogQuota persistentState);
}
