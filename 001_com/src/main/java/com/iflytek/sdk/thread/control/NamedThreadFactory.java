/*
 * Builds threads named from a fixed prefix, the given name, '#' and a per-factory counter starting
 * at 1, so the third thread of a "common" factory ends in common#3. Each task is wrapped so that
 * its thread lowers its own priority before the task runs.
 */
package com.iflytek.sdk.thread.control;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {

    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final String namePrefix;

    public NamedThreadFactory(String name) {
        this.namePrefix = "Acme_" + name + "#";
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Runnable threadRunnable = new PriorityRunnable(runnable);
        return new Thread(threadRunnable, namePrefix + threadNumber.getAndIncrement());
    }

    private static class PriorityRunnable implements Runnable {

        private Runnable task;

        PriorityRunnable(Runnable runnable) {
            this.task = runnable;
        }

        @Override
        public void run() {
            // Process.setThreadPriority with one argument changes the calling thread, so it has to
            // run here, on the new thread itself.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            task.run();
        }
    }

}
