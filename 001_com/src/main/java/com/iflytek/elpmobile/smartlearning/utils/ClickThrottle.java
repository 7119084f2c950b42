/*
 * Decides whether a click comes too soon after the last accepted click, sharing one static time
 * and code across all callers. A call with a different code always passes and restarts the window
 * for that code. A repeated call is rejected without moving the window.
 */
package com.iflytek.elpmobile.smartlearning.utils;

/**
 * 用于抑制重复/频繁点击. isRepeated(code)和isRepeated(code, limit)可指定唯一标识，解决多种点击时可能的冲突。
 * 缺省使用ClickThrottle.interval的间隔限制
 */
public class ClickThrottle {
    private static long lastTime = 0L;
    /**
     * Default window of 1000 ms.
     */
    private static long interval = 100 * 10;
    private static int lastCode = -1;

    /**
     * 检查
     */
    public static boolean isRepeated() {
        return isRepeated(-1);
    }

    /**
     * 检查
     *
     * @param code 用于标识唯一性
     */
    public static boolean isRepeated(int code) {
        return isRepeated(code, interval);
    }

    /**
     * 检查
     *
     * @param code  用于标识唯一性
     * @param limit 最小间隔
     */
    public static boolean isRepeated(int code, long limit) {
        boolean repeated = false;
        long currTime = System.currentTimeMillis();
        long delta = currTime - lastTime;
        // Example: code 7 was accepted at time 5000 and is asked again at 5600. Delta 600 is below
        // 1000, so the call is rejected and lastTime stays 5000. At 6100 it passes and lastTime
        // becomes 6100.
        if (lastCode == code) {
            // A lastTime of 0 means nothing has been accepted yet, so the first call always
            // passes.
            if (0 < lastTime && delta < limit) {
                repeated = true;
            } else {
                lastTime = currTime;
                lastCode = code;
            }
        } else {
            lastTime = currTime;
            lastCode = code;
        }

        return repeated;
    }
}
