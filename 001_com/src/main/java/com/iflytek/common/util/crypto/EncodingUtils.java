package com.iflytek.common.util.crypto;

import android.util.Base64;

/**
 * 二进制数据与可保存文本之间的转换（Base64，无换行）
 */
public final class EncodingUtils {

    private EncodingUtils() {
    }

    public static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** {@link #encode} 的逆过程，格式不对时返回 null */
    public static byte[] decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Base64.decode(text, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
