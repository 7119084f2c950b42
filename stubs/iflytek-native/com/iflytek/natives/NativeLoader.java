// Stand-in for a native-library loader (a .so that cannot be had here): the native library is never loaded.
package com.iflytek.natives;

public final class NativeLoader {

    private NativeLoader() {
    }

    public static boolean isLoaded() {
        return false;
    }
}
