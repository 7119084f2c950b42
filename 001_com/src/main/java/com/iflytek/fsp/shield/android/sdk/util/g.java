package com.iflytek.fsp.shield.android.sdk.util;

import java.io.Closeable;

/**
 * {@link CheckUtils} under the shortened name the framework's gateway code uses: a(stream) = closeQuietly,
 * b(value) = isNotEmpty.
 */
public final class g {

    private g() {
    }

    public static void a(Closeable closeable) {
        CheckUtils.closeQuietly(closeable);
    }

    public static boolean b(String value) {
        return CheckUtils.isNotEmpty(value);
    }

    public static boolean b(byte[] value) {
        return CheckUtils.isNotEmpty(value);
    }
}
