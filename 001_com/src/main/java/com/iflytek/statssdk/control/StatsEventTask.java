package com.iflytek.statssdk.control;

/**
 * stats event runnable
 */
final class StatsEventTask implements Runnable {

    /**
     * host
     */
    final LoggerImpl host;

    /**
     * event type
     */
    final String eventType;

    /**
     * control code
     */
    final String controlCode;

    /**
     * statistics event name
     */
    final String eventName;

    /**
     * count
     */
    final int count;

    /**
     * ctor.
     * @param loggerImpl host
     * @param eventType param
     * @param controlCode param
     * @param eventName param
     * @param count param
     */
    StatsEventTask(LoggerImpl loggerImpl, String eventType,
                   String controlCode, String eventName, int count) {
        super();
        this.host = loggerImpl;
        this.eventType = eventType;
        this.controlCode = controlCode;
        this.eventName = eventName;
        this.count = count;
    }

    /**
     * execution
     */
    @Override
    public final void run() {
        // eventName was validated before queuing, so the replay cannot throw on it. The count is
        // passed unchanged.
        host.onStatsEvent(eventType, controlCode, eventName, count);
    }
}
