package com.iflytek.elpmobile.smartlearning.service;

import com.iflytek.elpmobile.framework.db.TableManager;

/**
 * The app database as the constellation screen sees it (ServiceFactory service 2).
 */
public interface ConstellationDatabaseService {

    TableManager getTable(String name);
}
