package com.iflytek.statssdk.debug;

import java.nio.charset.Charset;

/**
 * 日志文本与字节的转换；存库的日志以写入时间为密钥做异或编码。
 */
public final class TextCodec {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private TextCodec() {
    }

    public static byte[] toBytes(String text) {
        return text == null ? null : text.getBytes(UTF8);
    }

    public static String fromBytes(byte[] data) {
        return data == null ? null : new String(data, UTF8);
    }

    /** 以 time 为密钥编码文本 */
    public static byte[] encryptString(String text, long time) {
        return xor(toBytes(text), time);
    }

    /** {@link #encryptString} 的逆过程 */
    public static String decryptToString(byte[] data, long time) {
        return fromBytes(xor(data, time));
    }

    private static byte[] xor(byte[] data, long time) {
        if (data == null) {
            return null;
        }
        byte[] key = new byte[8];
        for (int i = 0; i < 8; i++) {
            key[i] = (byte) (time >>> (8 * (7 - i)));
        }
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ key[i % 8] ^ (i & 0xff));
        }
        return out;
    }
}
