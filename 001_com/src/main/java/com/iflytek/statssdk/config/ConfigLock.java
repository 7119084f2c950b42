/*
 * Offers a class-level monitor that callers take and release at once.
 */
package com.iflytek.statssdk.config;

public final class ConfigLock {
    /**
     * 空方法，仅获取并释放类锁
     */
    public static synchronized void sync() {
    }
}
