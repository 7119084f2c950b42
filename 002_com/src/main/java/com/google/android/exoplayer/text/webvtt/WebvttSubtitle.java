package com.google.android.exoplayer.text.webvtt;

import android.text.SpannableStringBuilder;

import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.text.Subtitle;
import com.google.android.exoplayer.util.Assertions;
import com.google.android.exoplayer.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class WebvttSubtitle implements Subtitle {

    private final int numCues;
    private final List<WebvttCue> cues;

    // Start and end time of each cue in turn, and the same times sorted.
    private final long[] cueTimesUs;
    private final long[] sortedCueTimesUs;

    /**
     * The list is kept, not copied; it must not change afterwards or the precomputed times stop
     * matching it.
     */
    public WebvttSubtitle(List<WebvttCue> cues) {
        this.cues = cues;

        this.numCues = cues.size();
        // Two slots per cue: 2i is its start, 2i+1 its end. Cues [1,3) and [2,5) give cueTimesUs =
        // {1,3,2,5}, sortedCueTimesUs = {1,2,3,5}.
        cueTimesUs = new long[2 * numCues];
        for (int cueIdx = 0; cueIdx < numCues; cueIdx++) {
            WebvttCue cue = cues.get(cueIdx);
            int startIdx = 2 * cueIdx;
            cueTimesUs[startIdx] = cue.startTime;
            cueTimesUs[startIdx + 1] = cue.endTime;
        }
        sortedCueTimesUs = Arrays.copyOf(cueTimesUs, cueTimesUs.length);
        Arrays.sort(sortedCueTimesUs);
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        int cueIndex = Util.binarySearchCeil(sortedCueTimesUs, timeUs, false,
                false);
        return cueIndex >= sortedCueTimesUs.length ? -1 : cueIndex;
    }

    @Override
    public int getEventTimeCount() {
        // Every start and end is an event, duplicates included, so this is twice the cue count.
        return sortedCueTimesUs.length;
    }

    @Override
    public long getEventTime(int index) {
        Assertions.checkArgument(index >= 0);
        Assertions.checkArgument(index < sortedCueTimesUs.length);
        return sortedCueTimesUs[index];
    }

    @Override
    public long getLastEventTime() {
        int count = getEventTimeCount();
        return count == 0 ? -1 : sortedCueTimesUs[count - 1];
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        ArrayList<Cue> list = null;
        WebvttCue firstNormalCue = null;
        SpannableStringBuilder normalCuesTextBuilder = null;
        for (int i = 0; i < numCues; i++) {
            // Start is inclusive and end exclusive, so a cue ending at a time is not shown then.
            if ((cueTimesUs[2 * i] <= timeUs) && (timeUs < cueTimesUs[2 * i + 1])) {
                if (list == null) {
                    list = new ArrayList<>();
                }
                WebvttCue cue = cues.get(i);
                // Texts of normal cues are joined into one cue.
                if (cue.isNormalCue()) {
                    if (firstNormalCue == null) {
                        firstNormalCue = cue;
                    } else if (normalCuesTextBuilder == null) {
                        normalCuesTextBuilder = new SpannableStringBuilder();
                        normalCuesTextBuilder.append(firstNormalCue.text)
                                .append("\n").append(cue.text);
                    } else {
                        normalCuesTextBuilder.append("\n").append(cue.text);
                    }
                } else {
                    // Other cues keep input order; any normal cue is appended after them.
                    list.add(cue);
                }
            }
        }

        if (normalCuesTextBuilder != null) {
            list.add(new WebvttCue(normalCuesTextBuilder));
        } else if (firstNormalCue != null) {
            list.add(firstNormalCue);
        }

        return list == null ? Collections.<Cue>emptyList() : list;
    }
}
