package com.iflytek.elpmobile.smartlearning.table;

import android.database.Cursor;

import com.iflytek.elpmobile.smartlearning.db.ErrorTopicExportCacheManager;
import com.iflytek.elpmobile.smartlearning.manager.DBManager;

/**
 * The error topic export table ("ErrorTopicExportCacheTable") as the export history screen reads
 * it.
 */
public class CacheTable extends ErrorTopicExportCacheManager {

    public CacheTable(DBManager dbManager) {
        super(dbManager);
    }

    public Cursor query() {
        return queryExports();
    }
}
