// Stand-in for ExoPlayer 1.x (the old com.google.android.exoplayer package; no registry serves it):
// a failure to parse media data (here: subtitle text).
package com.google.android.exoplayer;

import java.io.IOException;

public class ParserException extends IOException {

    public ParserException(String message) {
        super(message);
    }
}
