/*
 * Forwards execute and the lifecycle calls of ExecutorService to a wrapped delegate. submit,
 * invokeAll and invokeAny come from AbstractExecutorService, which routes them through execute, so
 * a subclass that overrides execute reroutes those calls too.
 */
package com.iflytek.sdk.thread.ext.pool;

import android.support.annotation.NonNull;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public class DelegatingExecutorService extends AbstractExecutorService {

    /**
     * Protected so that subclasses such as the grouped and shared executors can reach the wrapped
     * service directly.
     */
    protected ExecutorService delegate;

    public DelegatingExecutorService(ExecutorService delegate) {
        this.delegate = delegate;
    }

    @Override
    public void shutdown() {
        delegate.shutdown();
    }

    @NonNull
    @Override
    public List<Runnable> shutdownNow() {
        return delegate.shutdownNow();
    }

    @Override
    public boolean isShutdown() {
        return delegate.isShutdown();
    }

    @Override
    public boolean isTerminated() {
        return delegate.isTerminated();
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return delegate.awaitTermination(timeout, unit);
    }

    @Override
    public void execute(Runnable runnable) {
        delegate.execute(runnable);
    }
}
