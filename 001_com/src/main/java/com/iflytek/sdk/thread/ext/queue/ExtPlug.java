package com.iflytek.sdk.thread.ext.queue;

/**
 * 带级别的队列元素
 */
public interface ExtPlug {

    /** 级别，值越大越优先；级别为 L 的任务可由级别不高于 L 的线程池执行 */
    int getLevel();
}
