package com.iflytek.statssdk.control;

/**
 * addLogStructure initial task
 */
final class AddLogStructureTask implements Runnable {

    /**
     * host
     */
    final LoggerImpl host;

    /**
     * event type id
     */
    final String eventType;

    /**
     * target
     */
    final int target;

    /**
     * ctor.
     * @param loggerImpl host
     * @param eventType param
     * @param target param
     */
    AddLogStructureTask(LoggerImpl loggerImpl, String eventType, int target) {
        super();
        host = loggerImpl;
        this.eventType = eventType;
        this.target = target;
    }

    /**
     * execution
     */
    @Override
    public final void run() {
        // eventType was checked non-empty before queuing; the replay rechecks it and routes the
        // message.
        host.addLogStructure(eventType, target);
    }
}
