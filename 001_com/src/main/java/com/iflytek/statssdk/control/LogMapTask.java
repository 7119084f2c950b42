package com.iflytek.statssdk.control;

import java.util.Map;
import java.util.TreeMap;

/**
 * Log map initial task
 */
final class LogMapTask implements Runnable {

    /**
     * host
     */
    final LoggerImpl host;

    /**
     * map
     */
    final Map params;

    /**
     * ctor.
     * @param loggerImpl host
     * @param params map
     */
    LogMapTask(LoggerImpl loggerImpl, Map params) {
        super();
        host = loggerImpl;
        this.params = params;
    }

    /**
     * execution
     */
    @Override
    public final void run() {
        // params is never null or empty here, because logMap queues only non-empty maps; the copy
        // sorts the keys.
        host.logMap(new TreeMap(params));
    }
}
