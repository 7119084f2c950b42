/*
 * Executor contract that adds a key per task and named groups whose level caps how many of their
 * tasks run at once.
 */
package com.iflytek.sdk.thread.ext.pool;

import java.util.concurrent.Executor;

public interface PrioritizedExecutor<T> extends Executor {

    @Override
    void execute(Runnable runnable);

    void executeWithKey(Runnable runnable, T key);

    void executeInGroup(Runnable runnable, String group, int level);

    void executeInGroupWithKey(Runnable runnable, String group, int level, T key);

}
