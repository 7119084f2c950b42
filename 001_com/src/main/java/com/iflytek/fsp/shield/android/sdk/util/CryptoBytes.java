package com.iflytek.fsp.shield.android.sdk.util;

import java.nio.charset.Charset;

/**
 * {@link CryptoUtils} with byte keys and results, as the framework's gateway code uses it: decryptRsa(publicKey, text)
 * = CryptoUtils.decryptRsa (as UTF-8 bytes), decryptAes(key, data) = CryptoUtils.decryptAes.
 */
public final class CryptoBytes {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private CryptoBytes() {
    }

    public static byte[] decryptRsa(String publicKey, String encrypted) throws Exception {
        return CryptoUtils.decryptRsa(publicKey, encrypted).getBytes(UTF8);
    }

    public static byte[] decryptAes(byte[] key, byte[] data) throws Exception {
        return CryptoUtils.decryptAes(new String(key, UTF8), data);
    }
}
