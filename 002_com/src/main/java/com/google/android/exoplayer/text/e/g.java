package com.google.android.exoplayer.text.e;

import android.text.SpannableStringBuilder;

import com.google.android.exoplayer.text.b_2;
import com.google.android.exoplayer.text.d_2;
import com.google.android.exoplayer.util.x;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class g implements d_2 {

    private final int b_3;
    private final List<c> a;

    // Start and end time of each cue in turn, and the same times sorted.
    private final long[] c;
    private final long[] d;

    /**
     * The list is kept, not copied; it must not change afterwards or the precomputed times stop
     * matching it.
     */
    public g(List<c> cues) {
        this.a = cues;

        this.b_3 = cues.size();
        // Two slots per cue: 2i is its start, 2i+1 its end. Cues [1,3) and [2,5) give c =
        // {1,3,2,5}, d = {1,2,3,5}.
        c = new long[2 * b_3];
        for (int cueIdx = 0; cueIdx < b_3; cueIdx++) {
            c cue = cues.get(cueIdx);
            int startIdx = 2 * cueIdx;
            c[startIdx] = cue.p;
            c[startIdx + 1] = cue.q;
        }
        d = Arrays.copyOf(c, c.length);
        Arrays.sort(d);
    }

    @Override
    public int a(long timeUs) {
        int cueIndex = x.b(d, timeUs, false,
                false);
        return cueIndex >= d.length ? -1 : cueIndex;
    }

    @Override
    public int a() {
        // Every start and end is an event, duplicates included, so this is twice the cue count.
        return d.length;
    }

    @Override
    public long a(int index) {
        com.google.android.exoplayer.util.b.a(index >= 0);
        com.google.android.exoplayer.util.b.a(index < d.length);
        return d[index];
    }

    @Override
    public long b() {
        int count = a();
        return count == 0 ? -1 : d[count - 1];
    }

    @Override
    public List<b_2> b(long timeUs) {
        ArrayList<b_2> list = null;
        c firstNormalCue = null;
        SpannableStringBuilder normalCuesTextBuilder = null;
        for (int i = 0; i < b_3; i++) {
            // Start is inclusive and end exclusive, so a cue ending at a time is not shown then.
            if ((c[2 * i] <= timeUs) && (timeUs < c[2 * i + 1])) {
                if (list == null) {
                    list = new ArrayList<>();
                }
                c cue = a.get(i);
                // Texts of normal cues are joined into one cue.
                if (cue.a()) {
                    if (firstNormalCue == null) {
                        firstNormalCue = cue;
                    } else if (normalCuesTextBuilder == null) {
                        normalCuesTextBuilder = new SpannableStringBuilder();
                        normalCuesTextBuilder.append(firstNormalCue.h)
                                .append("\n").append(cue.h);
                    } else {
                        normalCuesTextBuilder.append("\n").append(cue.h);
                    }
                } else {
                    // Other cues keep input order; any normal cue is appended after them.
                    list.add(cue);
                }
            }
        }

        if (normalCuesTextBuilder != null) {
            list.add(new c(normalCuesTextBuilder));
        } else if (firstNormalCue != null) {
            list.add(firstNormalCue);
        }

        return list == null ? Collections.<b_2>emptyList() : list;
    }
}
