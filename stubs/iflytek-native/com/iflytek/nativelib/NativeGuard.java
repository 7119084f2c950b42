// Stand-in for a native guard library (a .so that cannot be had here). getState()[0] is 0 only when the
// native codec is active; here it is always 1 ("native codec not present"), so callers use their Java codec.
package com.iflytek.nativelib;

public final class NativeGuard {

    private NativeGuard() {
    }

    public static int[] getState() {
        return new int[]{1};
    }
}
