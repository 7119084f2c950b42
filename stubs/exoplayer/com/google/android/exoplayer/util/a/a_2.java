// Stand-in for ExoPlayer 1.x (the old com.google.android.exoplayer package, under the shortened names the code uses;
// no registry serves these names): the base of a codec buffer: its flags.
package com.google.android.exoplayer.util.a;

public abstract class a_2 {

    public int flags;

    /** Clears the buffer for reuse. */
    public void a() {
        flags = 0;
    }
}
