package com.iflytek.elpmobile.paper.engine.manager;

import android.content.Context;

import com.iflytek.elpmobile.framework.db.BaseDBManager;
import com.iflytek.elpmobile.framework.db.TableManager;
import com.iflytek.elpmobile.paper.db.BookSelCacheManager;
import com.iflytek.elpmobile.paper.db.ExamInfoManager;
import com.iflytek.elpmobile.paper.db.PaperDownloadCacheManager;
import com.iflytek.elpmobile.paper.db.VideoDownloadCacheManager;

/**
 * The paper module's SQLite database: exam progress, chosen textbooks and the paper and video
 * download caches, one TableManager per table.
 */
public class DBManager extends BaseDBManager {

    private static final String DB_NAME = "paper_db";

    private static final int DB_VERSION = 1;

    public DBManager(Context context) {
        super(context);
    }

    @Override
    protected void initTableManagers() {
        addTableManager("examInfoTable", new ExamInfoManager(this));
        addTableManager("bookSelCacheTable", new BookSelCacheManager(this));
        addTableManager("PaperDownloadCacheTable", new PaperDownloadCacheManager(this));
        addTableManager("VideoDownloadCacheTable", new VideoDownloadCacheManager(this));
    }

    @Override
    protected String getDbName() {
        return DB_NAME;
    }

    @Override
    protected int getDbVersionNumber() {
        return DB_VERSION;
    }

    public TableManager getTable(String table) {
        return getTableManager(table);
    }

    public int getVersion() {
        return getDbVersion();
    }
}
