// Stand-in for ExoPlayer 1.x (the old com.google.android.exoplayer package, under the shortened names the code uses;
// no registry serves these names): a parsed subtitle: the times at which its
// shown cues change (events) and the cues shown at a time.
package com.google.android.exoplayer.text;

import java.util.List;

public interface d_2 {

    /** Index of the first event at or after the time; -1 when there is none. */
    int a(long timeUs);

    /** Number of events. */
    int a();

    /** Time of the event at the index. */
    long a(int index);

    /** Time of the last event. */
    long b();

    /** Cues shown at the time. */
    List<b_2> b(long timeUs);
}
