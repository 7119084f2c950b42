package com.iflytek.statssdk.control;

import com.iflytek.statssdk.interfaces.IConfigChangeListener;

/**
 * task for listener addition
 */
final class AddListenerTask implements Runnable {

    /**
     * host
     */
    final LoggerImpl host;

    /**
     * listener
     */
    final IConfigChangeListener listener;

    /**
     * flag
     */
    final String flag;

    /**
     * ctor.
     * @param loggerImpl host
     * @param iConfigChangeListener param
     * @param flag param
     */
    AddListenerTask(LoggerImpl loggerImpl, IConfigChangeListener iConfigChangeListener, String flag) {
        super();
        host = loggerImpl;
        listener = iConfigChangeListener;
        this.flag = flag;
    }

    /**
     * execution
     */
    @Override
    public final void run() {
        // The listener was checked non-null before queuing; the replay then applies the
        // first-flag-wins rule of addConfigChangeListener.
        host.addConfigChangeListener(listener, flag);
    }
}
