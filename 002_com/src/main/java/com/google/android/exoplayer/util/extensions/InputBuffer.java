package com.google.android.exoplayer.util.extensions;

import com.google.android.exoplayer.SampleHolder;

public class InputBuffer extends Buffer {

    public final SampleHolder sampleHolder;

    /**
     * sampleHolder is created once per instance and kept across every reset() call.
     */
    public InputBuffer() {
        sampleHolder = new SampleHolder(2);
    }

    @Override
    public void reset() {
        super.reset();
        sampleHolder.clearData();
    }
}
