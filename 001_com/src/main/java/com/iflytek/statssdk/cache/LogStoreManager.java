/*
 * Lazily builds, once, the map from integer log-type keys to persistent stores, each backed by its
 * own table that is registered with DbManager before being wrapped. Keys 1, 4 and 5 map to plain
 * stores over CommonLogTable tables, key 2 maps to the day-merging stats store, and key 3 maps to
 * the identity-deduplicating store.
 */
package com.iflytek.statssdk.cache;

import com.iflytek.statssdk.cache.db.NoRepeatDbLogStore;
import com.iflytek.statssdk.cache.db.PlainDbLogStore;
import com.iflytek.statssdk.cache.db.StatsDbLogStore;
import com.iflytek.statssdk.storage.db.DbManager;
import com.iflytek.statssdk.storage.log.CommonLogTable;
import com.iflytek.statssdk.storage.log.NoRepeatLogTable;
import com.iflytek.statssdk.storage.log.SqliteLogTable;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据缓存跟日志类型映射管理器
 */
public final class LogStoreManager {
    private static LogStoreManager mInstance;
    private LogStoreManager() {
    }

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public final static LogStoreManager getInstance() {
        if (mInstance == null){
            mInstance = new LogStoreManager();
        }
        return mInstance;
    }

    /**
     * Stays null until getStores first runs; callers look stores up by the integer keys set there.
     */
    private Map<Integer, LogStore> stores;

    /**
     * Builds the map on the first call only, so every caller shares the same five store instances.
     */
    public final Map<Integer, LogStore> getStores() {
        if (stores == null) {
            //创建 Store
            stores = new HashMap<Integer, LogStore>(5);

            CommonLogTable commonTable = new CommonLogTable("lt");
            DbManager.getInstance().dispatchHelper(commonTable);
            stores.put(1, new PlainDbLogStore(commonTable));

            CommonLogTable bufferTable = new CommonLogTable("lb");
            DbManager.getInstance().dispatchHelper(bufferTable);
            stores.put(4, new PlainDbLogStore(bufferTable));

            CommonLogTable mmdcTable = new CommonLogTable("lm");
            DbManager.getInstance().dispatchHelper(mmdcTable);
            stores.put(5, new PlainDbLogStore(mmdcTable));

            //统计日志表
            SqliteLogTable sqliteLogTable = new SqliteLogTable("st");
            DbManager.getInstance().dispatchHelper(sqliteLogTable);
            stores.put(2, new StatsDbLogStore(sqliteLogTable));

            //非重复日志表
            NoRepeatLogTable noRepeatLogTable = new NoRepeatLogTable("nrt");
            DbManager.getInstance().dispatchHelper(noRepeatLogTable);
            stores.put(3, new NoRepeatDbLogStore(noRepeatLogTable));

        }
        return stores;
    }
}
