// Stand-in for ExoPlayer 1.x (the old com.google.android.exoplayer package; no registry serves it):
// one subtitle cue: the text shown.
package com.google.android.exoplayer.text;

public class Cue {

    public final CharSequence text;

    public Cue(CharSequence text) {
        this.text = text;
    }
}
