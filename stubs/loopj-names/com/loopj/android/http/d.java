// Stand-in for android-async-http's Base64 under the shortened name the code uses (the app used a customised
// fork of the library): c(input, flags) = Base64.encode of the served library (flags as android.util.Base64,
// 2 = NO_WRAP).
package com.loopj.android.http;

public final class d {

    private d() {
    }

    public static byte[] c(byte[] input, int flags) {
        return Base64.encode(input, flags);
    }
}
