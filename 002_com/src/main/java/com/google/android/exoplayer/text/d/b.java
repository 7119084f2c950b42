package com.google.android.exoplayer.text.d;

import com.google.android.exoplayer.text.b_2;
import com.google.android.exoplayer.text.d_2;

import java.util.Collections;
import java.util.List;

final class b implements d_2 {

    /**
     * Shared subtitle with no cues, returned for samples whose text is empty.
     */
    public static final b a = new b();

    private final List<b_2> b_3;

    /**
     * @param cue The cue.
     */
    public b(b_2 cue) {
        b_3 = Collections.singletonList(cue);
    }

    private b() {
        b_3 = Collections.emptyList();
    }

    /**
     * The only event is at time 0, so negative times map to index 0 and all others to -1.
     */
    @Override
    public int a(long timeUs) {
        // Single event at time 0.
        return (timeUs < 0) ? 0 : -1;
    }

    @Override
    public int a() {
        // Single event.
        return 1;
    }

    @Override
    public long a(int index) {
        com.google.android.exoplayer.util.b.a(index == 0);
        // Single event at time 0.
        return 0;
    }

    @Override
    public long b() {
        return 0;
    }

    @Override
    public List<b_2> b(long timeUs) {
        // All cues are shown from time 0 on.
        return (timeUs >= 0) ? b_3 : Collections.<b_2>emptyList();
    }
}
