package com.iflytek.elpmobile.smartlearning.engine.impl;

import com.iflytek.elpmobile.framework.db.TableManager;

/**
 * The database engine as some older screens see it (engine 2 of EngineManager): a table by name.
 */
public interface CacheEngine {

    TableManager getTable(String name);
}
