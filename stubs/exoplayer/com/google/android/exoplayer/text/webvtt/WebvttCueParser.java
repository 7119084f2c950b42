// Stand-in for ExoPlayer 1.x (the old com.google.android.exoplayer package; no registry serves it):
// reads the next WebVTT cue block.
package com.google.android.exoplayer.text.webvtt;

import android.text.TextUtils;

import com.google.android.exoplayer.util.ParsableByteArray;

public final class WebvttCueParser {

    private static final String ARROW = "-->";

    /**
     * Reads up to and through the next cue (an optional identifier line, the timing line, the text lines up to
     * an empty line) into the builder. Comment/style blocks and malformed timing lines are skipped.
     *
     * @return false when no cue is left
     */
    public boolean parseNextValidCue(ParsableByteArray input, WebvttCue.Builder builder) {
        String line;
        while ((line = input.readLine()) != null) {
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
                while (!TextUtils.isEmpty(line = input.readLine())) {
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

    private static void skipBlock(ParsableByteArray input) {
        while (!TextUtils.isEmpty(input.readLine())) {
        }
    }

    private static boolean parseTiming(String line, WebvttCue.Builder builder) {
        int arrow = line.indexOf(ARROW);
        String[] end = line.substring(arrow + ARROW.length()).trim().split("[ \\t]+", 2);
        try {
            builder.startTimeUs = WebvttParserUtil.parseTimeUs(line.substring(0, arrow));
            builder.endTimeUs = WebvttParserUtil.parseTimeUs(end[0]);
        } catch (NumberFormatException e) {
            return false;
        }
        String settings = end.length > 1 ? end[1] : "";
        builder.placed = settings.contains("line:") || settings.contains("position:");
        return true;
    }
}
