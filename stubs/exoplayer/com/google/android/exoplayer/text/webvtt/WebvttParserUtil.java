// Stand-in for ExoPlayer 1.x (the old com.google.android.exoplayer package; no registry serves it):
// WebVTT file checks.
package com.google.android.exoplayer.text.webvtt;

import com.google.android.exoplayer.ParserException;
import com.google.android.exoplayer.util.ParsableByteArray;

public final class WebvttParserUtil {

    private WebvttParserUtil() {
    }

    /** Reads the first line and fails unless it is the WebVTT signature ("WEBVTT", optionally followed by text). */
    public static void validateWebvttHeaderLine(ParsableByteArray input) throws ParserException {
        String line = input.readLine();
        if (line != null && line.startsWith("\uFEFF")) {
            line = line.substring(1);
        }
        if (line == null || !(line.equals("WEBVTT") || line.startsWith("WEBVTT ") || line.startsWith("WEBVTT\t"))) {
            throw new ParserException("Expected WEBVTT. Got " + line);
        }
    }

    /** A WebVTT time ([hh:]mm:ss.ttt) in microseconds. */
    static long parseTimeUs(String time) throws NumberFormatException {
        String[] parts = time.trim().split("\\.", 2);
        long millis = parts.length > 1 ? Long.parseLong(parts[1]) : 0;
        long seconds = 0;
        for (String part : parts[0].split(":")) {
            seconds = seconds * 60 + Long.parseLong(part);
        }
        return (seconds * 1000 + millis) * 1000;
    }
}
