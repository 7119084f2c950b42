// Stand-in for ExoPlayer 1.x (the old com.google.android.exoplayer package, under the shortened names the code uses;
// no registry serves these names): argument checks.
package com.google.android.exoplayer.util;

public final class b {

    private b() {
    }

    /** Throws IllegalArgumentException when the condition is false. */
    public static void a(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }
}
