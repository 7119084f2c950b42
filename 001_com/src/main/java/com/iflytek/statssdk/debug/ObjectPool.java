package com.iflytek.statssdk.debug;

/**
 * 对象池
 */
public final class ObjectPool {

    private ObjectPool() {
    }

    /**
     * 线程安全的定长对象池：acquire 取出一个回收的对象（没有时返回 null），release 放回。
     */
    public static class SynchronizedObjectPool<T> {

        private final Object[] pool;
        private int size;

        public SynchronizedObjectPool(int maxPoolSize) {
            if (maxPoolSize <= 0) {
                throw new IllegalArgumentException("The max pool size must be > 0");
            }
            pool = new Object[maxPoolSize];
        }

        @SuppressWarnings("unchecked")
        public synchronized T acquire() {
            if (size > 0) {
                int last = size - 1;
                T instance = (T) pool[last];
                pool[last] = null;
                size--;
                return instance;
            }
            return null;
        }

        /**
         * @return 池已满或对象已在池中时返回 false
         */
        public synchronized boolean release(T instance) {
            for (int i = 0; i < size; i++) {
                if (pool[i] == instance) {
                    return false;
                }
            }
            if (size < pool.length) {
                pool[size++] = instance;
                return true;
            }
            return false;
        }
    }
}
