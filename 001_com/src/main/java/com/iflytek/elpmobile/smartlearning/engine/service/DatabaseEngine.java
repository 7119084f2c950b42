package com.iflytek.elpmobile.smartlearning.engine.service;

import com.iflytek.elpmobile.framework.db.TableManager;

/**
 * The database engine as the exam screen sees it (EngineManager.getService(2)): a table by name.
 */
public interface DatabaseEngine {

    TableManager getDao(String name);
}
