// Stand-in for ExoPlayer 1.x (the old com.google.android.exoplayer package, under the shortened names the code uses;
// no registry serves these names): a WebVTT cue: its text, start and end time (us),
// and whether it is placed by the player (no line/position setting: a "normal" cue).
package com.google.android.exoplayer.text.e;

import com.google.android.exoplayer.text.b_2;

public final class c extends b_2 {

    public final long p;

    public final long q;

    private final boolean placed;

    public c(CharSequence text) {
        this(0, 0, text, false);
    }

    private c(long startTimeUs, long endTimeUs, CharSequence text, boolean placed) {
        super(text);
        this.p = startTimeUs;
        this.q = endTimeUs;
        this.placed = placed;
    }

    /** True when the cue has no line/position setting. */
    public boolean a() {
        return !placed;
    }

    /** Collects a cue's parts while it is read. */
    public static final class a_2 {

        long startTimeUs;
        long endTimeUs;
        CharSequence text;
        boolean placed;

        /** Clears the parts for the next cue. */
        public void a() {
            startTimeUs = 0;
            endTimeUs = 0;
            text = null;
            placed = false;
        }

        /** The cue of the parts collected. */
        public c b() {
            return new c(startTimeUs, endTimeUs, text == null ? "" : text, placed);
        }
    }
}
