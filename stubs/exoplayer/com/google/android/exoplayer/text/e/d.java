// Stand-in for ExoPlayer 1.x (the old com.google.android.exoplayer package, under the shortened names the code uses;
// no registry serves these names): reads the next WebVTT cue block.
package com.google.android.exoplayer.text.e;

import android.text.TextUtils;

import com.google.android.exoplayer.util.o;

public final class d {

    private static final String ARROW = "-->";

    /**
     * Reads up to and through the next cue (an optional identifier line, the timing line, the text lines up to
     * an empty line) into the builder. Comment/style blocks and malformed timing lines are skipped.
     *
     * @return false when no cue is left
     */
    public boolean a(o input, c.a_2 builder) {
        String line;
        while ((line = input.A()) != null) {
            if (line.startsWith("NOTE") || line.startsWith("STYLE") || line.startsWith("REGION")) {
                skipBlock(input);
                continue;
            }
            if (!line.contains(ARROW)) {
                // blank line or cue identifier: the timing line follows
                continue;
            }
            if (parseTiming(line, builder)) {
                StringBuilder text = new StringBuilder();
                while (!TextUtils.isEmpty(line = input.A())) {
                    if (text.length() > 0) {
                        text.append('\n');
                    }
                    text.append(line.trim());
                }
                builder.text = text.toString();
                return true;
            }
            skipBlock(input);
        }
        return false;
    }

    private static void skipBlock(o input) {
        while (!TextUtils.isEmpty(input.A())) {
        }
    }

    private static boolean parseTiming(String line, c.a_2 builder) {
        int arrow = line.indexOf(ARROW);
        String[] end = line.substring(arrow + ARROW.length()).trim().split("[ \\t]+", 2);
        try {
            builder.startTimeUs = f.parseTimeUs(line.substring(0, arrow));
            builder.endTimeUs = f.parseTimeUs(end[0]);
        } catch (NumberFormatException e) {
            return false;
        }
        String settings = end.length > 1 ? end[1] : "";
        builder.placed = settings.contains("line:") || settings.contains("position:");
        return true;
    }
}
