package com.google.android.exoplayer.text.d;

import com.google.android.exoplayer.text.b_2;
import com.google.android.exoplayer.text.d_2;
import com.google.android.exoplayer.text.e_2;
import com.google.android.exoplayer.util.o;

public final class a_2 implements e_2 {

    private final o a = new o();

    @Override
    public boolean a(String mimeType) {
        return "application/x-quicktime-tx3g".equals(mimeType);
    }

    @Override
    public d_2 a(byte[] bytes, int start, int length) {
        a.a(bytes, length);
        int textLength = a.g();
        // A zero text length yields the shared empty subtitle rather than a cue holding empty
        // text.
        if (textLength == 0) {
            return b.a;
        }
        String cueText = a.e(textLength);
        return new b(new b_2(cueText));
    }
}
