package com.iflytek.statssdk.control;

/**
 * log event runnable
 */
final class LogEventTask implements Runnable {

    /**
     * host
     */
    final LoggerImpl host;

    /**
     * event id
     */
    final String eventType;

    /**
     * control code
     */
    final String controlCode;

    /**
     * various parameters
     */
    final String eventName;
    /**
     * paramKey is the bundle key for parameters; log() omits it when parameters is null.
     */
    final String paramKey;
    final String parameters;

    /**
     * ctor.
     * @param loggerImpl host
     * @param eventType parameters
     * @param controlCode parameters
     * @param eventName parameters
     * @param paramKey parameters
     * @param parameters parameters
     */
    LogEventTask(LoggerImpl loggerImpl, String eventType,
                    String controlCode, String eventName, String paramKey, String parameters) {
        super();
        this.host = loggerImpl;
        this.eventType = eventType;
        this.controlCode = controlCode;
        this.eventName = eventName;
        this.paramKey = paramKey;
        this.parameters = parameters;
    }

    /**
     * execution
     */
    @Override
    public final void run() {
        // eventType was validated before queuing; log() checks it again, and it then passes since
        // initialized is true.
        host.log(eventType, controlCode, eventName, paramKey, parameters);
    }
}
