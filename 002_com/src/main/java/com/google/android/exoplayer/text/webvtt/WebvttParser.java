package com.google.android.exoplayer.text.webvtt;

import android.text.TextUtils;

import com.google.android.exoplayer.ParserException;
import com.google.android.exoplayer.text.SubtitleParser;
import com.google.android.exoplayer.util.ParsableByteArray;

import java.util.ArrayList;

public final class WebvttParser implements SubtitleParser {

    private final WebvttCueParser cueParser;

    private final ParsableByteArray parsableWebvttData;

    private final WebvttCue.Builder webvttCueBuilder;

    public WebvttParser() {
        this.cueParser = new WebvttCueParser();
        this.parsableWebvttData = new ParsableByteArray();
        this.webvttCueBuilder = new WebvttCue.Builder();
    }

    @Override
    public final boolean canParse(String mimeType) {
        return "text/vtt".equals(mimeType);
    }

    /**
     * Every call reuses the same reader and cue builder fields, so calls on one instance must not
     * overlap.
     */
    @Override
    public final WebvttSubtitle parse(byte[] bytes, int start, int length) throws ParserException {
        parsableWebvttData.reset(bytes, start + length);
        // Initialization for consistent starting state.
        parsableWebvttData.setPosition(start);
        // Also clears cue state left by an earlier call that stopped partway.
        webvttCueBuilder.reset();

        WebvttParserUtil.validateWebvttHeaderLine(parsableWebvttData);
        // Skip lines until the first empty line.
        while (!TextUtils.isEmpty(parsableWebvttData.readLine())) {}

        ArrayList<WebvttCue> subtitles = new ArrayList<>();
        // Read cues until there are none left.
        while (cueParser.parseNextValidCue(parsableWebvttData, webvttCueBuilder)) {
            subtitles.add(webvttCueBuilder.build());
            webvttCueBuilder.reset(); // Reset the cue for the next iteration.
        }

        return new WebvttSubtitle(subtitles);
    }
}
