package com.iflytek.elpmobile.smartlearning.provider;

import com.iflytek.elpmobile.framework.db.TableManager;

/**
 * The app database as the talk bar screens see it (ServiceFactory service 2): a cache table by
 * name.
 */
public interface CacheProvider {

    TableManager getCache(String name);
}
