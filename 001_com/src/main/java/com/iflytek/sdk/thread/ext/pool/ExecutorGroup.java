/*
 * Limits how many tasks of one named group run at once. submit either dispatches a task through
 * the owner right away, counting it as running, or parks it with its key in a FIFO queue. Each
 * dispatched task is wrapped so that when it finishes, normally or by exception, the count drops
 * and the next parked task is released. One lock guards the count and the queue together, and
 * dispatching happens only after it is released.
 */
package com.iflytek.sdk.thread.ext.pool;

import android.util.Pair;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.locks.ReentrantLock;

public class ExecutorGroup<T> {

    private final GroupedExecutorService<T> owner;
    private ReentrantLock lock;
    private Queue<Pair<GroupTask, T>> pending;
    /**
     * Number of dispatched tasks that have not finished; it is only raised while below
     * maxConcurrency and always under the lock.
     */
    private volatile int runningCount = 0;

    private final int maxConcurrency;

    public ExecutorGroup(GroupedExecutorService<T> owner, int level) {
        this.owner = owner;
        this.maxConcurrency = level;
        this.lock = new ReentrantLock();
        this.pending = new ArrayDeque<Pair<GroupTask, T>>(5);
    }

    public int getMaxConcurrency() {
        return maxConcurrency;
    }

    public synchronized List<Runnable> drainPending() {
        List<Runnable> result = new ArrayList<Runnable>();
        lock.lock();
        try {
            for (Pair<GroupTask, T> pair : pending) {
                result.add(pair.first.task);
            }
        } finally {
            lock.unlock();
        }
        return result;
    }

    public void submit(Runnable runnable, T key) {
        Runnable actualTask = null;
        T actualKey = null;

        lock.lock();
        try {
            if (runningCount < maxConcurrency) {
                runningCount++;
                // If tasks are already waiting, the oldest one runs and the new one goes to the
                // back, which keeps submission order.
                Pair<GroupTask, T> next = pending.poll();
                if (next != null) {
                    // 将当前任务缓存
                    pending.offer(new Pair<GroupTask, T>(new GroupTask(runnable), key));
                    // 执行工作队列中的任务
                    actualTask = next.first;
                    actualKey = next.second;
                } else {
                    // 工作队列为空，则直接执行当前任务
                    actualTask = new GroupTask(runnable);
                    actualKey = key;
                }
            } else {
                // 缓存当前任务
                pending.offer(new Pair<GroupTask, T>(new GroupTask(runnable), key));
            }
        } finally {
            lock.unlock();
        }

        if (actualTask != null) {
            // Dispatched outside the lock so that the delegate's execute never runs while this
            // group is locked.
            owner.dispatch(actualTask, actualKey);
        }
    }

    private void onTaskFinished() {
        Pair<GroupTask, T> next = null;

        lock.lock();
        try {
            // Each finish must match an earlier increment, so a count of zero here means an
            // unmatched call and raises IllegalAccessError.
            if (runningCount <= 0) {
                throw new IllegalAccessError();
            }
            runningCount--;
            if (runningCount < maxConcurrency) {
                next = pending.poll();
                if (next != null) {
                    runningCount++;
                }
            }
        } finally {
            lock.unlock();
        }

        if (next != null) {
            // The freed slot passes straight to the next waiting task, which keeps its own key.
            owner.dispatch(next.first, next.second);
        }
    }

    private class GroupTask implements Runnable {

        public GroupTask(Runnable task) {
            this.task = task;
        }

        private Runnable task;

        @Override
        public void run() {
            try {
                task.run();
            } finally {
                // In finally so that a throwing task still frees its slot; without it the group
                // would stop releasing queued tasks.
                onTaskFinished();
            }
        }

    }
}
