package com.iflytek.fsp.shield.android.sdk.util;

import java.io.Closeable;
import java.io.IOException;
import java.util.Map;

/**
 * 空值判断与关闭流
 */
public final class CheckUtils {

    private CheckUtils() {
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static boolean isNotEmpty(String value) {
        return value != null && value.length() > 0;
    }

    public static boolean isNotEmpty(byte[] value) {
        return value != null && value.length > 0;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
