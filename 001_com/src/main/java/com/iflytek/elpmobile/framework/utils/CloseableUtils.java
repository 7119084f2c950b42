package com.iflytek.elpmobile.framework.utils;

import java.io.Closeable;
import java.io.IOException;

/** Closes a stream, ignoring null and a failing close. */
public class CloseableUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }
}
