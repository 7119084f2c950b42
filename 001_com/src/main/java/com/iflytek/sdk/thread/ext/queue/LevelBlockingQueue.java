package com.iflytek.sdk.thread.ext.queue;

import java.util.concurrent.TimeUnit;

/**
 * 分级阻塞队列：级别为 level 的取用者只取级别不低于 level 的元素
 */
public interface LevelBlockingQueue<E extends ExtPlug> {

    /** 入队 */
    boolean offer(E e);

    /** 仅当有级别为 level 的取用者正在等待时入队（交给它）并返回 true，否则不入队返回 false */
    boolean offerWait(E e, int level);

    /** 级别为 level 的取用者可取的第一个元素，不出队；没有时返回 null */
    E peek(int level);

    /** 取出级别为 level 的取用者可取的第一个元素，最多等待 timeout；超时返回 null */
    E poll(int level, long timeout, TimeUnit unit) throws InterruptedException;

    /** 取出级别为 level 的取用者可取的第一个元素，没有时一直等待 */
    E take(int level) throws InterruptedException;

    boolean isEmpty();
}
