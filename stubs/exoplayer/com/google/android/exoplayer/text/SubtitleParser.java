// Stand-in for ExoPlayer 1.x (the old com.google.android.exoplayer package; no registry serves it):
// a subtitle parser for one format.
package com.google.android.exoplayer.text;

import com.google.android.exoplayer.ParserException;

public interface SubtitleParser {

    /** Whether this parser reads the given MIME type. */
    boolean canParse(String mimeType);

    /** Parses length bytes from start. */
    Subtitle parse(byte[] bytes, int start, int length) throws ParserException;
}
