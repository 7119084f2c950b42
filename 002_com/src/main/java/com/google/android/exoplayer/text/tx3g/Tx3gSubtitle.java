package com.google.android.exoplayer.text.tx3g;

import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.text.Subtitle;
import com.google.android.exoplayer.util.Assertions;

import java.util.Collections;
import java.util.List;

final class Tx3gSubtitle implements Subtitle {

    /**
     * Shared subtitle with no cues, returned for samples whose text is empty.
     */
    public static final Tx3gSubtitle EMPTY = new Tx3gSubtitle();

    private final List<Cue> cues;

    /**
     * @param cue The cue.
     */
    public Tx3gSubtitle(Cue cue) {
        cues = Collections.singletonList(cue);
    }

    private Tx3gSubtitle() {
        cues = Collections.emptyList();
    }

    /**
     * The only event is at time 0, so negative times map to index 0 and all others to -1.
     */
    @Override
    public int getNextEventTimeIndex(long timeUs) {
        // Single event at time 0.
        return (timeUs < 0) ? 0 : -1;
    }

    @Override
    public int getEventTimeCount() {
        // Single event.
        return 1;
    }

    @Override
    public long getEventTime(int index) {
        Assertions.checkArgument(index == 0);
        // Single event at time 0.
        return 0;
    }

    @Override
    public long getLastEventTime() {
        return 0;
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        // All cues are shown from time 0 on.
        return (timeUs >= 0) ? cues : Collections.<Cue>emptyList();
    }
}
