/*
 * Decides how a task and its key are handed to an executor.
 */
package com.iflytek.sdk.thread.ext.pool;

import java.util.concurrent.Executor;

public interface ExecutorDispatcher<T> {

    void dispatch(Executor executor, Runnable runnable, T key);

}
