/*
 * Owns the log store. The constructor wires a CachedStorage to five in-memory buffers and to the
 * database stores from LogStoreManager; collectLog writes into it, and the two query methods read
 * batches back under count and flow limits. queryLogs walks channel, then level, then log type,
 * spending both a per-call overall flow budget and caller-supplied quotas per channel and level.
 * queryLogsByType walks the levels for a single key under one shared quota. After a successful
 * upload, handleUploadEnd hands the batch's id lists back to the store.
 */
package com.iflytek.statssdk.control;

import android.content.Context;
import android.util.Pair;

import com.iflytek.statssdk.config.LogConfigurationController;
import com.iflytek.statssdk.debug.StatsLog;
import com.iflytek.statssdk.entity.LogEntity;
import com.iflytek.statssdk.cache.LogBuffer;
import com.iflytek.statssdk.cache.LogQuota;
import com.iflytek.statssdk.cache.LogStoreManager;
import com.iflytek.statssdk.cache.mem.NoRepeatMemLogBuffer;
import com.iflytek.statssdk.cache.mem.PlainMemLogBuffer;
import com.iflytek.statssdk.cache.mem.StatsMemLogBuffer;
import com.iflytek.statssdk.constants.LogLevels;
import com.iflytek.statssdk.storage2.AbstractStorage;
import com.iflytek.statssdk.storage2.Flushable;
import com.iflytek.statssdk.storage2.LogStorage;
import com.iflytek.statssdk.storage.cache.CachedStorage;
import com.iflytek.statssdk.type.LogTypes;
import com.iflytek.statssdk.type.UploadBatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 业务数据 存储管理
 */
final class LogStorageController
{
    private Context context;

    /* 日志存储器 */
    private LogStorage logStore;

    /**
     * 数据流程5:
     * 2)构造
     */
    LogStorageController(Context context)
    {
        this.context = context;
        ////////////////////////////////////////////////////////////////////
        /* 数据流程5:
         * 2)新建 缓存存储处理器 */
        AbstractStorage logStorage = new CachedStorage();
        ////////////////////////////////////////////////////////////////////
        LogStoreManager logStoreManager = LogStoreManager.getInstance();
        Map<Integer, LogBuffer> caches = new HashMap(5);
        ////////////////////////////////////////////////////////////////////
        /* 数据流程5:
         * 2)新建 内存 日志缓存 */
        caches.put(1, new PlainMemLogBuffer("strLog"));
        caches.put(4, new PlainMemLogBuffer("blobLog"));
        caches.put(5, new PlainMemLogBuffer("monitorLog"));
        caches.put(2, new StatsMemLogBuffer());
        caches.put(3, new NoRepeatMemLogBuffer());
        ////////////////////////////////////////////////////////////////////
        /* 数据流程5:
         * 2)缓存存储器的 内存缓存设置 */
        logStorage.setMemCaches(caches);
        ////////////////////////////////////////////////////////////////////
        /* 数据流程5:
         * 2)缓存存储器的 数据库管理器设置 */
        logStorage.setDbOperates(logStoreManager.getStores());
        // Kept only as a LogStorage; flushLogStore checks for Flushable before flushing it.
        logStore = logStorage;
        ////////////////////////////////////////////////////////////////////
    }

    /**
     * 数据流程5:
     * 2)处理变化数据的 收集并存储
     * 收集日志
     *
     * @param key    日志key
     * @param logs   日志对象（含id）
     */
    final int collectLog(String key, List<LogEntity> logs)
    {
        //未启用 存储器，不收集数据
        if (logStore == null) return 0;
        ////////////////////////////////////////////////////////////////////
        /* 数据流程5:
         * 2)处理变化数据的 收集并存储 */
        logStore.saveLogs(key, logs);
        ////////////////////////////////////////////////////////////////////
        int cnt = getLogCount();
        if (StatsLog.isEnabled())
        {
            StatsLog.logDebugIfEnabled("LogStorageController", "after collectLog, total count is " + cnt);
        }
        // The store's total count after the save, not the number of entries just added; 0 when
        // there is no store.
        return cnt;
    }

    final int getLogCount()
    {
        // 非空保护
        return logStore != null ? logStore.getLogCount() : 0;
    }

    final void flushLogStore()
    {
        // 非空保护
        if (logStore != null && (logStore instanceof Flushable))
        {
            ((Flushable) logStore).flush();
        }
    }

    /**
     * 获取日志
     * 1，先根据日志类型、日志事例码、日志等级，从数据库 获取数据，需要限制条数和流量
     * 2，数据库数据不够，再从 内存 获取数据，需要限制条数和流量
     */
    final List<LogEntity> queryLogs(Set<Integer> logTypes, Set<Integer> channels, int maxNum, Map<Pair<Integer, Integer>, LogQuota> quotas)
    {
        // 一次查询的最大流量限制
        long maxQueryFlow = LogConfigurationController.getMaxRecordCount();
        // 获取到的数据
        List<LogEntity> logs = null;
        ///////////////////////////////////////////////////////////////
        // 总限制计数 条件1: 非空保护,参数非空保护,存储未空保护
        if (logStore == null || logTypes == null || channels == null) return null;

        ///////////////////////////////////////////////////////////////
        // 遍历所有的 channel 或者 传入参数指定的
        for (Iterator<Integer> iterator1 = LogTypes.ChannelCodes.iterator(); iterator1.hasNext(); )
        {
            // Channels are visited in LogTypes.ChannelCodes order; the channels argument only
            // filters them. A null store, logTypes or channels has already returned null above.
            int channelCode = iterator1.next();
            ///////////////////////////////////////////////////////////////
            // 限制计数 条件1：在指定的 channels范围内
            if (!channels.contains(channelCode)) {
                continue;
            }
            ///////////////////////////////////////////////////////////////
            // 限制计数 单组数据
            // 需要查询的 事例码
            Set<Integer> channelCodes = new HashSet<>(1);
            // A one-element set, so each store query covers a single channel.
            channelCodes.add(channelCode);
            ///////////////////////////////////////////////////////////////
            // 遍历所有的 日志等级
            for (Iterator<Integer> iterator2 = LogLevels.LEVELS.iterator(); iterator2.hasNext(); )
            {
                // 查询 外部传入的 配额
                int logLevelCode = iterator2.next();
                LogQuota quota = null;
                Pair<Integer, Integer> channelAndLevel = null;
                // Without a quotas map, a pair is limited only by the overall flow that remains.
                long qLimit = Long.MAX_VALUE;
                if (quotas != null)
                {
                    // 查询指定等级的 流量限制
                    channelAndLevel = new Pair<Integer, Integer>(channelCode, logLevelCode);
                    // With a quotas map, a pair that is absent or whose limit is 0 or less is
                    // skipped, so only listed pairs are read.
                    if (quotas.containsKey(channelAndLevel) && quotas.get(channelAndLevel).getLimit() > 0L)
                    {
                        qLimit = quotas.get(channelAndLevel).getLimit();
                    }
                    else
                    {
                        continue;
                    }
                }
                ///////////////////////////////////////////////////////////////
                ////////////////// 流量和日志个数限制,获取查询配额 ////////////////////
                ///////////////////////////////////////////////////////////////
                // 如果 外部传入的 配额 大于 最大查询限制，以最大值为填充
                if (qLimit > maxQueryFlow) {
                    // Example: 1000 overall flow left and a pair limit of 300 give a fresh
                    // LogQuota of 300; with only 200 left, it is cut to 200.
                    qLimit = maxQueryFlow;
                }
                // 新建 流限制器
                quota = new LogQuota(qLimit);

                ///////////////////////////////////////////////////////////////
                // 遍历 所有的 日志类型
                for (Iterator<Integer> iterator3 = logTypes.iterator(); iterator3.hasNext(); )
                {
                    // 日志类型
                    int logTypeCode = iterator3.next();

                    // 查询数据 结果
                    List<LogEntity> datas = logStore.queryLogs(logTypeCode, channelCodes, logLevelCode, maxNum, quota);

                    // 获取 流量消耗量
                    long qConsumed = quota.drainConsumed();

                    // 计算 最大流量 剩余量
                    maxQueryFlow = maxQueryFlow - qConsumed;
                    // 计算 指定流量 剩余量
                    if (quotas != null)
                    {
                        // Each type's consumption is drained and charged twice: against the
                        // overall flow left and, in place, against the caller's quota for this
                        // pair, so the caller's map shows what was used once the call ends.
                        quotas.get(channelAndLevel).consume(qConsumed);
                    }

                    // 数据为空，查询下个 日志类型
                    if (datas == null || datas.isEmpty())
                    {
                        // An empty result may still have consumed quota above; the loop moves on
                        // to the next log type.
                        continue;
                    }
                    else
                    {
                        ///////////////////////////////////////////////////////////////
                        // 添加数据
                        if (logs == null)
                        {
                            // Created lazily, so null means nothing was found. Example: maxNum 50
                            // and 20 entries leave 30; if the pair's quota still reports a limit,
                            // the next type is read; with that quota spent but overall flow left,
                            // the loop breaks to the next level; maxNum at 0 or the overall flow
                            // gone returns at once.
                            logs = new ArrayList();
                        }
                        // Once maxNum or the overall flow is used up, the whole query returns. When
                        // only this pair's quota limit reaches 0, the next level or channel is read.
                        logs.addAll(datas);
                        ///////////////////////////////////////////////////////////////
                        // 递减 剩余查询数
                        maxNum -= datas.size();
                        // 剩余条数 和 剩余流量 都还有时继续；仅本组配额用尽时查询下个等级，否则返回
                        if (maxNum > 0 && quota.getLimit() > 0)
                            continue;
                        else if (maxNum > 0 && maxQueryFlow > 0)
                            break;
                        else
                        {
                            // 返回查找到的 数据
                            return logs;
                        }
                    }
                }
            }
        }
        // 返回查找到的 数据
        return logs;
    }

    /**
     * 获取日志
     * 1，先根据日志类型、日志事例码、日志等级，从数据库 获取数据，需要限制条数和流量
     * 2，数据库数据不够，再从 内存 获取数据，需要限制条数和流量
     */
    final List<LogEntity> queryLogsByType(String type, int maxNum)
    {
        // 一次 查询的 最大流量限制
        LogQuota quota = new LogQuota(LogConfigurationController.getMaxRecordCount());
        // 查询数据结果
        List<LogEntity> logs = null;
        //////////////////////////////////////////////////////////////
        // 真个查询限制 条件1 : 非空保护
        if (logStore != null)
        {
            // One LogQuota sized by getMaxRecordCount is shared by all levels, so what earlier
            // levels consume shrinks what later ones may read; the result is null when nothing
            // matches.
            LogStorage storage = logStore;
            ///////////////////////////////////////////////////////////////
            // 遍历所有的 日志等级
            for (Iterator<Integer> iterator1 = LogLevels.LEVELS.iterator(); iterator1.hasNext(); )
            {
                int level = iterator1.next();
                ///////////////////////////////////////////////////////////////
                // 根据 key 和 level, 以及 第一次获取的数量来 查询 数据库缓存管理器
                List<LogEntity> list = storage.queryLogsByKey(type, level, maxNum, quota);

                ///////////////////////////////////////////////////////////////
                // 数据为空，查询下个 日志等级
                if (list == null || list.isEmpty())
                {
                    continue;
                }
                else
                {
                    ///////////////////////////////////////////////////////////////
                    // 添加数据
                    if (logs == null)
                    {
                        logs = new ArrayList();
                    }
                    // Example: maxNum 100 and 40 entries at the first level leave 60 for the next;
                    // reaching 0, or the shared quota reporting no limit, returns at once.
                    logs.addAll(list);
                    ///////////////////////////////////////////////////////////////
                    // 剩余查询个数
                    maxNum -= list.size();
                    // 剩余条数 和 剩余流量 都还有时继续，否则返回
                    if (maxNum > 0 && quota.getLimit() > 0L)
                    {
                        continue;
                    }
                    else
                    {
                        // 返回查找到的 数据
                        return logs;
                    }
                }
            }
        }
        // 返回查找到的 数据
        return logs;
    }

    final void handleUploadEnd(boolean success, UploadBatch result)
    {
        if (StatsLog.isEnabled())
        {
            StatsLog.logInfo("LogStorageController", "handleUploadEnd(), isUploadSuccess is " + success);
        }
        // Only a successful upload with a non-empty idsByType reaches the store; any other outcome
        // leaves the stored logs untouched.
        if ((success) && (result != null))
        {
            if (result.idsByType.isEmpty()) return;
            logStore.applyIdLists(result);
        }
    }
}
