package com.iflytek.elpmobile.ztf.manager;

import android.content.Context;

import com.iflytek.elpmobile.framework.db.BaseDBManager;

/**
 * Database manager of the ztf (web study) module, AppEngine's manager 2. The module keeps no
 * tables of its own, so the database holds none; the manager is there for callers that ask the
 * engine for it.
 */
public class DBManager extends BaseDBManager {

    private static final String DB_NAME = "ztf_db";
    private static final int DB_VERSION = 1;

    private static DBManager instance;

    /** Lazy singleton: the first caller's context is kept. */
    public static synchronized DBManager getInstance(Context context) {
        if (instance == null) {
            instance = new DBManager(context);
        }
        return instance;
    }

    private DBManager(Context context) {
        super(context);
    }

    @Override
    protected void initTableManagers() {
    }

    @Override
    protected String getDbName() {
        return DB_NAME;
    }

    @Override
    protected int getDbVersionNumber() {
        return DB_VERSION;
    }
}
