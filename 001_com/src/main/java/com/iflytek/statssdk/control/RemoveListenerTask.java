package com.iflytek.statssdk.control;

import com.iflytek.statssdk.interfaces.IConfigChangeListener;

/**
 * task for listener removal
 */
final class RemoveListenerTask implements Runnable {

    /**
     * host
     */
    final LoggerImpl host;

    /**
     * listener to remove
     */
    final IConfigChangeListener listener;

    /**
     * ctor.
     * @param loggerImpl host
     * @param iConfigChangeListener param
     */
    RemoveListenerTask(LoggerImpl loggerImpl, IConfigChangeListener iConfigChangeListener) {
        super();
        this.host = loggerImpl;
        this.listener = iConfigChangeListener;
    }

    /**
     * execution
     */
    @Override
    public final void run() {
        // Replayed after init; any add tasks queued earlier for the same listener have already run
        // by then.
        host.removeConfigChangeListener(listener);
    }
}
