package com.iflytek.common.util.crypto;

import android.util.Base64;

/**
 * Base64 编解码（无换行）
 */
final class Base64Util {

    private Base64Util() {
    }

    static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    static byte[] decode(String text) {
        return text == null ? null : Base64.decode(text, Base64.NO_WRAP);
    }
}
