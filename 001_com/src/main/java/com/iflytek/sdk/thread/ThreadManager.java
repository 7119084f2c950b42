/*
 * Static entry points for running work. Most calls go to the single lazily built shared pool from
 * ThreadPools, adding a priority key, a named group with a concurrency level, or both. Other calls
 * return the cached pool or build new scheduled, single-thread and HandlerThread instances. Group
 * calls without an explicit level use level 1, so tasks in that group run one at a time in
 * submission order.
 */
package com.iflytek.sdk.thread;

import android.os.HandlerThread;
import android.os.Process;

import com.iflytek.sdk.thread.control.NamedThreadFactory;
import com.iflytek.sdk.thread.control.SharedExecutor;
import com.iflytek.sdk.thread.control.ThreadPools;
import com.iflytek.sdk.thread.ext.executor.LevelPriority;
import com.iflytek.sdk.thread.ext.pool.PrioritizedExecutorService;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

public class ThreadManager {

    /**
     * Group name used by executeInDefaultGroup; every caller of that method shares one serial
     * queue.
     */
    public static final String DEFAULT_GROUP = "default";

    /**
     * 普通任务
     */
    public static void execute(Runnable runnable) {
        PrioritizedExecutorService<LevelPriority> executor = ThreadPools.getSharedExecutor();
        executor.execute(runnable);
    }

    /**
     * 任务带优先级
     */
    public static void executeWithPriority(Runnable runnable, Priority priority) {
        PrioritizedExecutorService<LevelPriority> executor = ThreadPools.getSharedExecutor();
        // The Priority constant is passed as the key, and the dispatcher in ThreadPools forwards
        // it to the level executor.
        executor.executeWithKey(runnable, priority);
    }

    /**
     * 指定任务分组及并发级别
     */
    public static void executeInGroupWithLevel(Runnable runnable, String group, int level) {
        PrioritizedExecutorService<LevelPriority> executor = ThreadPools.getSharedExecutor();
        // level caps how many tasks of this group run at once. A level of 0 or less skips the
        // limit, and reusing a group name with a different level throws IllegalArgumentException.
        executor.executeInGroup(runnable, group, level);
    }

    /**
     * Tasks held back by the group limit keep their own priority when they are later released to
     * the pool.
     */
    public static void executeWithPriorityInGroup(Runnable runnable, Priority priority, String group, int level) {
        PrioritizedExecutorService<LevelPriority> executor = ThreadPools.getSharedExecutor();
        executor.executeInGroupWithKey(runnable, group, level, priority);
    }

    /**
     * 普通任务--带分组
     */
    public static void executeInDefaultGroup(Runnable runnable) {
        PrioritizedExecutorService<LevelPriority> executor = ThreadPools.getSharedExecutor();
        executor.executeInGroup(runnable, DEFAULT_GROUP, 1);
    }

    /**
     * 任务带分组
     */
    public static void executeInGroup(Runnable runnable, String group) {
        PrioritizedExecutorService<LevelPriority> executor = ThreadPools.getSharedExecutor();
        executor.executeInGroup(runnable, group, 1);
    }

    public static void executeInGroupWithPriority(Runnable runnable, String group, Priority priority) {
        PrioritizedExecutorService<LevelPriority> executor = ThreadPools.getSharedExecutor();
        executor.executeInGroupWithKey(runnable, group, 1, priority);
    }

    /**
     * 使用默认的线程池创建一个新的executor
     */
    public static ExecutorService newExecutor(Priority priority, String groupName, int level) {
        // The returned service sends every task into the given group with the given priority, and
        // calling its shutdown throws instead of stopping the shared pool.
        return new SharedExecutor(ThreadPools.getSharedExecutor(), groupName, level, priority);
    }

    public static Executor getExecutor() {
        return ThreadPools.getSharedExecutor();
    }

    public static Executor getCachedExecutor() {
        return ThreadPools.getCachedExecutor();
    }

    public static HandlerThread createHandlerThread(String name) {
        return createHandlerThread(name, Process.THREAD_PRIORITY_DEFAULT);
    }

    public static HandlerThread createHandlerThread(String name, int priority) {
        // The thread is named with a fixed prefix and a trailing '#' and is not started here;
        // callers must start it before using its looper.
        String threadName = "Acme_" + name + "#";
        return new HandlerThread(threadName, priority);
    }

    public static ScheduledExecutorService newScheduledExecutor(int corePoolSize, ThreadFactory factory) {
        return Executors.newScheduledThreadPool(corePoolSize, factory);
    }

    public static ScheduledExecutorService newScheduledExecutor(int corePoolSize, String namePrefix) {
        // Each call creates a new pool whose threads get numbered names and drop to background
        // priority when they start.
        return newScheduledExecutor(corePoolSize, new NamedThreadFactory(namePrefix));
    }

    public static ExecutorService newSingleScheduledExecutor(ThreadFactory threadFactory) {
        return Executors.newSingleThreadScheduledExecutor(threadFactory);
    }

    public static ExecutorService newSingleExecutor(String namePrefix) {
        return Executors.newSingleThreadExecutor(new NamedThreadFactory(namePrefix));
    }

}
