package com.iflytek.statssdk.storage2;

import com.iflytek.statssdk.entity.LogEntity;
import com.iflytek.statssdk.cache.LogQuota;
import com.iflytek.statssdk.type.UploadBatch;

import java.util.List;
import java.util.Set;

/**
 * Storage contract: logs are saved by event type, queried by type or event key within a byte
 * quota, and removed with the id lists of an uploaded batch.
 */
public interface LogStorage
{
    /**
     * 存储log到缓存中，如果缓存满了则存入数据库
     * 
     * @param eventType
     *            eventType
     * @param list
     *            list
     */
    void saveLogs(String eventType, List<LogEntity> list);

    /**
     * 返回当前存储的log总数
     * 
     * @return count
     */
    int getLogCount();

    /**
     * 删除当前批次上传的log
     * 
     * @param uploadBatch
     *            uploadBatch
     */
    public void applyIdLists(UploadBatch uploadBatch);

    /**
     * 查询log
     * 
     * @param logType
     *            log类型
     * @param timelyType
     *            timelyType
     * @param count
     *            count
     * @return log实体类列表
     */
    List<LogEntity> queryLogs(int logType, Set<Integer> timelyType, int forPeeking, int count, LogQuota logQuota);

    /**
     * 查询log
     * 
     * @param eventType
     *            eventType
     * @param count
     *            count
     * @return log实体类列表
     */
    List<LogEntity> queryLogsByKey(String eventType, int forPeeking, int count, LogQuota logQuota);
}
