package com.iflytek.common.util.crypto;

/**
 * 密钥字节与字符串之间的转换（同 {@link EncodingUtils}）
 */
final class KeyEncoder {

    private KeyEncoder() {
    }

    static String encode(byte[] key) {
        return EncodingUtils.encode(key);
    }

    static byte[] decode(String key) {
        return EncodingUtils.decode(key);
    }
}
