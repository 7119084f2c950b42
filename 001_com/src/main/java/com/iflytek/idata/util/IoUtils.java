package com.iflytek.idata.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * IO 工具
 */
public class IoUtils {

    /** 关闭流，忽略 null 和关闭时的异常 */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
