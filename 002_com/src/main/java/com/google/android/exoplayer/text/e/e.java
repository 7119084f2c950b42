package com.google.android.exoplayer.text.e;

import android.text.TextUtils;

import com.google.android.exoplayer.ParserException;
import com.google.android.exoplayer.text.d_2;
import com.google.android.exoplayer.text.e_2;
import com.google.android.exoplayer.util.o;

import java.util.ArrayList;

public final class e implements e_2 {

    private final d a;

    private final o b;

    private final c.a_2 c;

    public e() {
        this.a = new d();
        this.b = new o();
        this.c = new c.a_2();
    }

    @Override
    public d_2 a(byte[] bytes, int start, int length) throws ParserException {
        // b returns the concrete g for callers that need it.
        return b(bytes, start, length);
    }

    @Override
    public final boolean a(String mimeType) {
        return "text/vtt".equals(mimeType);
    }

    /**
     * Every call reuses the same reader and cue builder fields, so calls on one instance must not
     * overlap.
     */
    public final g b(byte[] bytes, int start, int length) throws ParserException {
        b.a(bytes, start + length);
        // Initialization for consistent starting state.
        b.c(start);
        // Also clears cue state left by an earlier call that stopped partway.
        c.a();

        f.a(b);
        // Skip lines until the first empty line.
        while (!TextUtils.isEmpty(b.A())) {}

        ArrayList<c> subtitles = new ArrayList<>();
        // Read cues until there are none left.
        while (a.a(b, c)) {
            subtitles.add(c.b());
            c.a(); // Reset the cue for the next iteration.
        }

        return new g(subtitles);
    }
}
