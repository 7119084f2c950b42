package com.iflytek.statssdk.control;

/**
 * release task queued before initialization
 */
final class ReleaseTask implements Runnable {

    /**
     * host
     */
    final LoggerImpl host;

    /**
     * ctor.
     * @param loggerImpl host
     */
    ReleaseTask(LoggerImpl loggerImpl) {
        super();
        this.host = loggerImpl;
    }

    /**
     * runnable, delegate back to host
     */
    @Override
    public final void run() {
        // Replayed by runPendingTasks, so it runs the full release path after init.
        host.release();
    }
}
