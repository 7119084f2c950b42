// Stand-in for ExoPlayer 1.x (the old com.google.android.exoplayer package; no registry serves it):
// a holder for one media sample: its data buffer, size and time. The int given is how the buffer may be replaced
// when a sample does not fit.
package com.google.android.exoplayer;

import java.nio.ByteBuffer;

public final class SampleHolder {

    private final int bufferReplacementMode;

    public ByteBuffer data;

    public int size;

    public long timeUs;

    public SampleHolder(int bufferReplacementMode) {
        this.bufferReplacementMode = bufferReplacementMode;
    }

    /** Empties the holder for the next sample (the buffer is kept). */
    public void clearData() {
        if (data != null) {
            data.clear();
        }
        size = 0;
        timeUs = 0;
    }
}
