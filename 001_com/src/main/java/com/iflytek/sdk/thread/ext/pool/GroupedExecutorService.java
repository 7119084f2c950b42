/*
 * Adds named concurrency groups and an optional dispatcher in front of a delegate executor. Plain
 * and keyed calls go straight to dispatch. Group calls look up or create an ExecutorGroup under a
 * read-write lock, and that group calls dispatch back when a slot is free. dispatch drops tasks
 * once the delegate is shut down, and shutdown clears every group.
 */
package com.iflytek.sdk.thread.ext.pool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class GroupedExecutorService<T> extends DelegatingExecutorService implements PrioritizedExecutorService<T> {

    private ExecutorDispatcher<T> dispatcher;
    /**
     * One group per name, created on first use with that call's level and removed only by shutdown
     * or shutdownNow.
     */
    private Map<String, ExecutorGroup<T>> groups = new HashMap<String, ExecutorGroup<T>>();
    private ReadWriteLock lock = new ReentrantReadWriteLock();

    public GroupedExecutorService(ExecutorService service) {
        this(service, null);
    }

    public GroupedExecutorService(ExecutorService service, ExecutorDispatcher<T> dispatcher) {
        super(service);
        setDispatcher(dispatcher);
    }

    @Override
    public void setDispatcher(ExecutorDispatcher<T> dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void execute(Runnable runnable) {
        checkNotNull(runnable);
        dispatch(runnable, null);
    }

    @Override
    public void executeWithKey(Runnable runnable, T key) {
        checkNotNull(runnable);
        dispatch(runnable, key);
    }

    @Override
    public void executeInGroup(Runnable runnable, String group, int level) {
        executeInGroupWithKey(runnable, group, level, null);
    }

    @Override
    public void executeInGroupWithKey(Runnable runnable, String group, int level, T key) {
        checkNotNull(runnable);

        // After shutdown the task is dropped without an exception.
        if (isShutdown()) {
            return;
        }

        // A null or empty group name means no group limit.
        if (group == null || group.isEmpty()) {
            dispatch(runnable, key);
            return;
        }

        // The group is created before the level check, so a name first used with level 0 or below
        // is stored with that level, and later calls for that name must pass the same value.
        ExecutorGroup<T> service = getOrCreateGroup(group, level);
        if (level <= 0) {
            dispatch(runnable, key);
        } else {
            service.submit(runnable, key);
        }

    }

    private ExecutorGroup<T> getOrCreateGroup(String name, int level) {
        ExecutorGroup<T> service;
        // The read lock covers the common case of an existing group. The write-lock path checks
        // again because another thread may create the group between the two locks.
        Lock readLock = lock.readLock();
        readLock.lock();
        try {
            service = groups.get(name);
        } finally {
            readLock.unlock();
        }

        if (service != null) {
            checkConcurrency(service, level);
            return service;
        }

        Lock writeLock = lock.writeLock();
        writeLock.lock();
        try {
            service = groups.get(name);
            if (service != null) {
                checkConcurrency(service, level);
            } else {
                service = new ExecutorGroup<T>(this, level);
                groups.put(name, service);
            }
            return service;
        } finally {
            writeLock.unlock();
        }
    }

    private void checkNotNull(Runnable runnable) {
        if (runnable == null) {
            throw new NullPointerException();
        }
    }

    private void checkConcurrency(ExecutorGroup<T> service, int level) {
        if (service != null && level != service.getMaxConcurrency()) {
            // Reusing a name with a different level is rejected rather than falling back to the
            // first limit.
            throw new IllegalArgumentException();
        }
    }

    /**
     * Package-private so that ExecutorGroup can send released tasks through the same dispatcher
     * path.
     */
    void dispatch(Runnable runnable, T key) {

        if (isShutdown()) {
            return;
        }

        if (dispatcher != null) {
            // With a dispatcher the key decides how the task is run; without one the key is
            // ignored.
            dispatcher.dispatch(delegate, runnable, key);
        } else {
            delegate.execute(runnable);
        }
    }

    @Override
    public void shutdown() {
        delegate.shutdown();
        Lock writeLock = lock.writeLock();
        writeLock.lock();
        try {
            groups.clear();
        } finally {
            writeLock.unlock();
        }
    }

    @Override
    public List<Runnable> shutdownNow() {
        List<Runnable> result = delegate.shutdownNow();
        Lock writeLock = lock.writeLock();
        writeLock.lock();
        try {
            for (ExecutorGroup<T> group : groups.values()) {
                // Tasks still waiting inside groups never reached the delegate, so they are added
                // to its returned list.
                result.addAll(group.drainPending());
            }
            groups.clear();
        } finally {
            writeLock.unlock();
        }

        return result;
    }

}
