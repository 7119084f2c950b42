// Stand-in for ExoPlayer 1.x (the old com.google.android.exoplayer package, under the shortened names the code uses;
// no registry serves these names): one subtitle cue: the text shown.
package com.google.android.exoplayer.text;

public class b_2 {

    public final CharSequence h;

    public b_2(CharSequence text) {
        this.h = text;
    }
}
