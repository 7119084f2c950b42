// Stand-in for ExoPlayer 1.x (the old com.google.android.exoplayer package; no registry serves it):
// argument checks.
package com.google.android.exoplayer.util;

public final class Assertions {

    private Assertions() {
    }

    /** Throws IllegalArgumentException when the condition is false. */
    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }
}
