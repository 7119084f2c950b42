package com.google.android.exoplayer.util.a;

import com.google.android.exoplayer.s;

public class c extends a_2 {

    public final s c;

    /**
     * c is created once per instance and kept across every a() call.
     */
    public c() {
        c = new s(2);
    }

    @Override
    public void a() {
        super.a();
        c.d();
    }
}
