package com.iflytek.sdk.thread.ext.queue;

import java.util.Iterator;
import java.util.PriorityQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 按元素自然顺序（{@link Comparable}）排列的分级阻塞队列
 */
public class LevelPriorityBlockingQueue<E extends ExtPlug> implements LevelBlockingQueue<E> {

    private final PriorityQueue<E> queue = new PriorityQueue<E>();
    private final ReentrantLock lock = new ReentrantLock();
    private final Condition notEmpty = lock.newCondition();
    /** 各级别正在等待的取用者数 */
    private final int[] waiting;

    /**
     * @param levels 级别数（级别 0..levels-1）
     */
    public LevelPriorityBlockingQueue(int levels) {
        waiting = new int[Math.max(levels, 1)];
    }

    @Override
    public boolean offer(E e) {
        if (e == null) {
            throw new NullPointerException();
        }
        lock.lock();
        try {
            queue.offer(e);
            notEmpty.signalAll();
            return true;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean offerWait(E e, int level) {
        lock.lock();
        try {
            if (level < 0 || level >= waiting.length || waiting[level] <= 0) {
                return false;
            }
            queue.offer(e);
            notEmpty.signalAll();
            return true;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public E peek(int level) {
        lock.lock();
        try {
            return first(level, false);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public E poll(int level, long timeout, TimeUnit unit) throws InterruptedException {
        long nanos = unit.toNanos(timeout);
        lock.lockInterruptibly();
        try {
            E e;
            while ((e = first(level, true)) == null) {
                if (nanos <= 0) {
                    return null;
                }
                waiting(level, 1);
                try {
                    nanos = notEmpty.awaitNanos(nanos);
                } finally {
                    waiting(level, -1);
                }
            }
            return e;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public E take(int level) throws InterruptedException {
        lock.lockInterruptibly();
        try {
            E e;
            while ((e = first(level, true)) == null) {
                waiting(level, 1);
                try {
                    notEmpty.await();
                } finally {
                    waiting(level, -1);
                }
            }
            return e;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean isEmpty() {
        lock.lock();
        try {
            return queue.isEmpty();
        } finally {
            lock.unlock();
        }
    }

    private void waiting(int level, int delta) {
        if (level >= 0 && level < waiting.length) {
            waiting[level] += delta;
        }
    }

    /** 按顺序第一个级别不低于 level 的元素；remove 为 true 时出队 */
    private E first(int level, boolean remove) {
        E best = null;
        for (E e : queue) {
            if (e.getLevel() >= level && (best == null || compare(e, best) < 0)) {
                best = e;
            }
        }
        if (best != null && remove) {
            Iterator<E> it = queue.iterator();
            while (it.hasNext()) {
                if (it.next() == best) {
                    it.remove();
                    break;
                }
            }
        }
        return best;
    }

    @SuppressWarnings("unchecked")
    private static <E> int compare(E a, E b) {
        return ((Comparable<E>) a).compareTo(b);
    }
}
