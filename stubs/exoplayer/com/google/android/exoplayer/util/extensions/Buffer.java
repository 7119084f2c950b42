// Stand-in for ExoPlayer 1.x (the old com.google.android.exoplayer package; no registry serves it):
// the base of a codec buffer: its flags.
package com.google.android.exoplayer.util.extensions;

public abstract class Buffer {

    public int flags;

    /** Clears the buffer for reuse. */
    public void reset() {
        flags = 0;
    }
}
