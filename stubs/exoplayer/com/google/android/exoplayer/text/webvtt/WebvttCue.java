// Stand-in for ExoPlayer 1.x (the old com.google.android.exoplayer package; no registry serves it):
// a WebVTT cue: its text, start and end time (us), and whether it is placed by the player (no line/position
// setting: a "normal" cue).
package com.google.android.exoplayer.text.webvtt;

import com.google.android.exoplayer.text.Cue;

public final class WebvttCue extends Cue {

    public final long startTime;

    public final long endTime;

    private final boolean placed;

    public WebvttCue(CharSequence text) {
        this(0, 0, text, false);
    }

    private WebvttCue(long startTimeUs, long endTimeUs, CharSequence text, boolean placed) {
        super(text);
        this.startTime = startTimeUs;
        this.endTime = endTimeUs;
        this.placed = placed;
    }

    /** True when the cue has no line/position setting. */
    public boolean isNormalCue() {
        return !placed;
    }

    /** Collects a cue's parts while it is read. */
    public static final class Builder {

        long startTimeUs;
        long endTimeUs;
        CharSequence text;
        boolean placed;

        /** Clears the parts for the next cue. */
        public void reset() {
            startTimeUs = 0;
            endTimeUs = 0;
            text = null;
            placed = false;
        }

        /** The cue of the parts collected. */
        public WebvttCue build() {
            return new WebvttCue(startTimeUs, endTimeUs, text == null ? "" : text, placed);
        }
    }
}
