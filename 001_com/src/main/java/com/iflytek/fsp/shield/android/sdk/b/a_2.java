package com.iflytek.fsp.shield.android.sdk.b;

import com.iflytek.fsp.shield.android.sdk.util.CryptoUtils;

import java.nio.charset.Charset;

/**
 * {@link CryptoUtils} under the shortened name the framework's gateway code uses: c(publicKey, text) = decryptRsa
 * (as UTF-8 bytes), b(key, data) = decryptAes.
 */
public final class a_2 {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private a_2() {
    }

    public static byte[] c(String publicKey, String encrypted) throws Exception {
        return CryptoUtils.decryptRsa(publicKey, encrypted).getBytes(UTF8);
    }

    public static byte[] b(byte[] key, byte[] data) throws Exception {
        return CryptoUtils.decryptAes(new String(key, UTF8), data);
    }
}
