// Stand-in for the speech SDK's shortened name of its volume helper (the SDK is served by no registry):
// a(data, length) = com.iflytek.cloud.util.AudioLevel.computeLevel, the SDK class the tree holds.
package com.iflytek.cloud.util;

public final class e {

    private e() {
    }

    public static int a(byte[] data, int length) {
        return AudioLevel.computeLevel(data, length);
    }
}
