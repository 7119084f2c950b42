package com.iflytek.common.util.bitmap;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 字符串工具
 */
public final class StringUtils {

    private static final AtomicLong SEQUENCE = new AtomicLong();

    private StringUtils() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** 两个字符串相等（都为 null 也算相等） */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** 全局唯一的 32 位 id（用作请求追踪号） */
    public static String generateId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** 进程内递增的请求 id：时间戳加序号 */
    public static String newId() {
        return System.currentTimeMillis() + "" + SEQUENCE.incrementAndGet();
    }
}
