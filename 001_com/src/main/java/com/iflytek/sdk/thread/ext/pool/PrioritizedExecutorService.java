/*
 * ExecutorService form of the prioritized executor, with a replaceable dispatcher.
 */
package com.iflytek.sdk.thread.ext.pool;

import java.util.concurrent.ExecutorService;

public interface PrioritizedExecutorService<T> extends PrioritizedExecutor<T>, ExecutorService {

    void setDispatcher(ExecutorDispatcher<T> dispatcher);

}
