package com.iflytek.sdk.thread.control;

import android.os.HandlerThread;

/**
 * 一个按名称管理的 HandlerThread 及其线程优先级
 */
class ThreadInfo {

    private final String name;
    private final int priority;
    private HandlerThread thread;

    ThreadInfo(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    int getPriority() {
        return priority;
    }

    HandlerThread getThread() {
        return thread;
    }

    void setThread(HandlerThread thread) {
        this.thread = thread;
    }
}
