/*
 * Runs TaskQueue.flush on the writer thread where TaskQueue posts it, catching any Throwable so a
 * failing dispatch does not end that thread.
 */
package com.iflytek.mobileapm.agent.core;

import com.iflytek.mobileapm.agent.log.ApmLog;

/**
 * 将TaskQueue中缓存的数据分发给各模块
 */
final class FlushRunnable implements Runnable {

    @Override
    public final void run() {
        try {

            TaskQueue.flush();

        } catch (Throwable e) {
            if (ApmLog.isEnabled()) {
                ApmLog.warn("TaskQueue", "TaskQueue.dequeue error", e);
            }
        }
    }
}
