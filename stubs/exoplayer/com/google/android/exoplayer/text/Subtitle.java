// Stand-in for ExoPlayer 1.x (the old com.google.android.exoplayer package; no registry serves it):
// a parsed subtitle: the times at which its shown cues change (events) and the cues shown at a time.
package com.google.android.exoplayer.text;

import java.util.List;

public interface Subtitle {

    /** Index of the first event at or after the time; -1 when there is none. */
    int getNextEventTimeIndex(long timeUs);

    /** Number of events. */
    int getEventTimeCount();

    /** Time of the event at the index. */
    long getEventTime(int index);

    /** Time of the last event. */
    long getLastEventTime();

    /** Cues shown at the time. */
    List<Cue> getCues(long timeUs);
}
