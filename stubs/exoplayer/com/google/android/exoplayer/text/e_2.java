// Stand-in for ExoPlayer 1.x (the old com.google.android.exoplayer package, under the shortened names the code uses;
// no registry serves these names): a subtitle parser for one format.
package com.google.android.exoplayer.text;

import com.google.android.exoplayer.ParserException;

public interface e_2 {

    /** Whether this parser reads the given MIME type. */
    boolean a(String mimeType);

    /** Parses length bytes from start. */
    d_2 a(byte[] bytes, int start, int length) throws ParserException;
}
