/*
 * Five task priorities, each carrying a queue priority from 2 down to -2, an Android thread
 * priority and a level, which the shared pool reads through LevelPriority.
 */
package com.iflytek.sdk.thread;

import android.os.Process;

import com.iflytek.sdk.thread.ext.executor.LevelPriority;

public enum Priority implements LevelPriority {

    /**
     * Only IMMEDIATE has level 1 and every other constant uses level 0; only LOW and LOWEST
     * request background thread priority.
     */
    IMMEDIATE(2, Process.THREAD_PRIORITY_DEFAULT, 1),
    HIGH(1, Process.THREAD_PRIORITY_DEFAULT, 0),
    NORMAL(0, Process.THREAD_PRIORITY_DEFAULT, 0),
    LOW(-1, Process.THREAD_PRIORITY_BACKGROUND, 0),
    LOWEST(-2, Process.THREAD_PRIORITY_BACKGROUND, 0);

    private int mPriority;
    private int mThreadPriority;
    private int mLevel;

    Priority(int priority, int threadPriority, int level) {
        this.mLevel = level;
        this.mPriority = priority;
        this.mThreadPriority = threadPriority;
    }

    @Override
    public int getPriority() {
        return mPriority;
    }

    @Override
    public int getThreadPriority() {
        return mThreadPriority;
    }

    @Override
    public int getLevel() {
        return mLevel;
    }
}
