package com.iflytek.elpmobile.smartlearning.database;

import com.iflytek.elpmobile.framework.db.TableManager;

/**
 * The app database as the export history screen sees it (ServiceFactory service 2): a table by
 * name, typed as the caller expects it.
 */
public interface CacheProvider {

    <T extends TableManager> T getTable(String name);
}
