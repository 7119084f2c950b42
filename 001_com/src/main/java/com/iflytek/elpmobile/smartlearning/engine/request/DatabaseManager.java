package com.iflytek.elpmobile.smartlearning.engine.request;

import android.content.Context;

import com.iflytek.elpmobile.framework.db.TableManager;
import com.iflytek.elpmobile.smartlearning.cache.BookSelectionCacheTable;
import com.iflytek.elpmobile.smartlearning.cache.CacheStore;
import com.iflytek.elpmobile.smartlearning.cache.CacheTable;
import com.iflytek.elpmobile.smartlearning.cache.ErrorNoteCacheTable;
import com.iflytek.elpmobile.smartlearning.cache.ExamInfoTable;
import com.iflytek.elpmobile.smartlearning.cache.PKCache;
import com.iflytek.elpmobile.smartlearning.cache.ReplyCache;
import com.iflytek.elpmobile.smartlearning.cache.ReportButtonCache;
import com.iflytek.elpmobile.smartlearning.cache.SubjectCacheTable;
import com.iflytek.elpmobile.smartlearning.cache.ThreadCache;
import com.iflytek.elpmobile.smartlearning.dao.HonorTimeDao;
import com.iflytek.elpmobile.smartlearning.db.ConstellationCache;
import com.iflytek.elpmobile.smartlearning.db.GradeCacheTable;
import com.iflytek.elpmobile.smartlearning.db.KeyValueTable;
import com.iflytek.elpmobile.smartlearning.engine.impl.CacheEngine;
import com.iflytek.elpmobile.smartlearning.engine.service.DatabaseEngine;
import com.iflytek.elpmobile.smartlearning.manager.DBManager;
import com.iflytek.elpmobile.smartlearning.provider.CacheProvider;
import com.iflytek.elpmobile.smartlearning.service.ConstellationDatabaseService;

/**
 * The app database with the tables of the older screens added (manager 2 of AppEngine, engine 2
 * of EngineManager, service 2 of ServiceFactory). Where an older screen reads a table under the
 * same name as a newer one, the registered table is the older class, which extends the newer one.
 */
public class DatabaseManager extends DBManager implements CacheEngine, DatabaseEngine, CacheProvider,
        com.iflytek.elpmobile.smartlearning.database.CacheProvider, ConstellationDatabaseService {

    public DatabaseManager(Context context) {
        super(context);
    }

    @Override
    protected void initTableManagers() {
        super.initTableManagers();
        addTableManager("honorTime", new HonorTimeDao(this));
        addTableManager("errorNoteCacheTable", new ErrorNoteCacheTable(this));
        addTableManager("ErrorTopicExportCacheTable", new com.iflytek.elpmobile.smartlearning.table.CacheTable(this));
        addTableManager("subject", new SubjectCacheTable(this));
        addTableManager("bookSelCacheTable", new BookSelectionCacheTable(this));
        addTableManager("examInfoTable", new ExamInfoTable(this));
        addTableManager("PKCacheTable", new PKCache(this));
        addTableManager("reportBtnCache", new ReportButtonCache(this));
        addTableManager("SubjGradeTable", new GradeCacheTable(this));
        addTableManager("improveScoreTable", new KeyValueTable(this, "improveScoreTable"));
        addTableManager("topicCacheTable", new CacheTable(this));
        addTableManager("diplomaCache", new CacheStore(this));
        addTableManager("replyCache", new ReplyCache(this));
        addTableManager("talkbarThreadsCache", new ThreadCache(this));
        addTableManager("ConstellationCacheTable", new ConstellationCache(this));
    }

    @Override
    public TableManager getTable(String name) {
        return super.getTable(name);
    }

    public TableManager getCache(String name) {
        return getTable(name);
    }

    @Override
    public TableManager getDao(String name) {
        return getTable(name);
    }
}
