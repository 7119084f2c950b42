package com.iflytek.statssdk.control;

/**
 * upload log initial runnable
 */
final class UploadLogTask implements Runnable {

    /**
     * host
     */
    final LoggerImpl host;

    /**
     * event type
     */
    final String eventType;

    /**
     * ctor.
     * @param loggerImpl host
     * @param eventType param
     */
    UploadLogTask(LoggerImpl loggerImpl, String eventType) {
        super();
        this.host = loggerImpl;
        this.eventType = eventType;
    }

    /**
     * execution
     */
    @Override
    public final void run() {
        // A non-null eventType was enforced before queuing; the replay routes what 8.
        host.uploadLog(eventType);
    }
}
