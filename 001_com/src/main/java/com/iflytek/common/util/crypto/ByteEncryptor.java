package com.iflytek.common.util.crypto;

/**
 * 上传数据加密：以固定的应用标识为密钥做 RC4（见 {@link CryptoUtil}）。
 */
public final class ByteEncryptor {

    private static final byte[] KEY = "statssdk-binlog".getBytes(java.nio.charset.Charset.forName("UTF-8"));

    private ByteEncryptor() {
    }

    public static byte[] encrypt(byte[] data) {
        return CryptoUtil.crypt(data, KEY);
    }
}
