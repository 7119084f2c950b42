package com.iflytek.statssdk.control;

import java.util.Map;
import java.util.TreeMap;

/**
 * active initial runnable
 */
final class ActiveEventTask implements Runnable {

    /**
     * host
     */
    final LoggerImpl host;

    /**
     * active name
     */
    final String eventName;

    /**
     * params, copied into a sorted map when run
     */
    final Map params;

    /**
     * ctor.
     * @param loggerImpl host
     * @param eventName param
     * @param params param
     */
    ActiveEventTask(LoggerImpl loggerImpl, String eventName, Map params) {
        super();
        host = loggerImpl;
        this.eventName = eventName;
        this.params = params;
    }

    /**
     * execution
     */
    @Override
    public final void run() {
        // params are copied into a TreeMap at run time, so keys are in natural order; null stays
        // null.
        host.onActiveEvent(eventName, params != null ? new TreeMap(params) : null);
    }

}
